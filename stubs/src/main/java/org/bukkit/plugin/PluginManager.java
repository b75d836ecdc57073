// Stand-in for Bukkit's PluginManager: loads and enables the plugin jars in plugins/, each with a
// class loader of its own, and passes events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public void callEvent(Event event) {
		for (Map.Entry<Listener, Plugin> registered : new ArrayList<>(listeners.entrySet())) {
			Method[] methods = registered.getKey().getClass().getMethods();
			// Handlers run in method-name order within a listener; Bukkit instead orders all
			// handlers of an event by their EventPriority.
			Arrays.sort(methods, Comparator.comparing(Method::getName));
			for (Method method : methods) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(registered.getKey(), event);
					} catch (InvocationTargetException e) {
						Server.out("Could not pass event " + event.getClass().getSimpleName() + " to "
								+ registered.getValue().getName());
						e.getCause().printStackTrace(System.out);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** Loads and enables every jar in plugins/ of the server folder. */
	public void loadPlugins() {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			return;
		}
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				// Each jar is enabled once loaded, in file-name order; Bukkit loads all plugins
				// first, then enables them by dependency.
				enable(load(jar));
			} catch (Exception e) {
				Server.out("Could not load " + jar);
				e.printStackTrace(System.out);
			}
		}
	}

	private JavaPlugin load(File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar)) {
			JarEntry entry = file.getJarEntry("plugin.yml");
			if (entry == null) {
				throw new IOException("Jar does not contain plugin.yml");
			}
			try (InputStream in = file.getInputStream(entry)) {
				description = new PluginDescriptionFile(in);
			}
		}
		PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), getClass().getClassLoader(), description);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugins.put(plugin.getName(), plugin);
		for (String command : description.getCommands()) {
			// A later plugin takes over a command name here, where Bukkit keeps the first owner
			// and also registers each command under a plugin-prefixed name.
			server.getCommands().put(command.toLowerCase(), new PluginCommand(command, plugin));
		}
		return plugin;
	}

	private void enable(JavaPlugin plugin) {
		Server.out("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			Server.out("Error occurred while enabling " + plugin.getName());
			e.printStackTrace(System.out);
		}
	}

	/** onDisable, then the plugin's tasks, listeners, commands and channels are dropped. */
	public void disablePlugins() {
		// Bukkit instead disables plugins in reverse order.
		for (Plugin plugin : new ArrayList<>(plugins.values())) {
			if (!(plugin instanceof JavaPlugin)) {
				continue;
			}
			Server.out("[" + plugin.getName() + "] Disabling " + plugin.getName());
			try {
				((JavaPlugin) plugin).onDisable();
			} catch (Throwable e) {
				Server.out("Error occurred while disabling " + plugin.getName());
				e.printStackTrace(System.out);
			}
			server.getScheduler().cancelTasks(plugin);
			listeners.values().removeIf(owner -> owner == plugin);
			server.getCommands().values().removeIf(command -> command.getPlugin() == plugin);
			server.getMessenger().unregisterOutgoingPluginChannel(plugin);
			plugins.remove(plugin.getName());
		}
	}
}
