// Stand-in for Bukkit's JavaPlugin: the base class of a plugin's main class. As with Bukkit's
// loader, it works while the subclass is being constructed: its description comes from the class
// loader that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final PluginDescriptionFile description;
	private FileConfiguration config;

	public JavaPlugin() {
		description = ((PluginClassLoader) getClass().getClassLoader()).getDescription();
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	private File getConfigFile() {
		return new File("plugins/" + getName(), "config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(getConfigFile());
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			Server.out("Could not save config.yml of " + getName() + ": " + e);
		}
	}

	/** The command of that name from this plugin's plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		PluginCommand command = getServer().getCommands().get(name.toLowerCase());
		return command != null && command.getPlugin() == this ? command : null;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
