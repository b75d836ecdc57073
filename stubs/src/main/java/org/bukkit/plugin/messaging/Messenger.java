// Stand-in for Bukkit's Messenger: the outgoing plugin channels each plugin registered.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Messenger {

	private final Map<Plugin, Set<String>> outgoing = new HashMap<>();

	/**
	 * Takes any name; Bukkit rejects an overlong or malformed channel.
	 */
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
	}

	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.containsKey(plugin) && outgoing.get(plugin).contains(channel);
	}

	public void unregisterOutgoingPluginChannel(Plugin plugin) {
		outgoing.remove(plugin);
	}
}
