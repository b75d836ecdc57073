// Stand-in for Bukkit's PluginClassLoader: each load of a plugin jar gets its own, so a reload
// brings fresh classes (and fresh static fields).
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {

	private final PluginDescriptionFile description;

	public PluginClassLoader(URL jar, ClassLoader parent, PluginDescriptionFile description) {
		super(new URL[] { jar }, parent);
		this.description = description;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
