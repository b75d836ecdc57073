// Stand-in for Bukkit's ServerListPingEvent: what the server list shows.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerListPingEvent extends Event {

	private String motd;
	private int maxPlayers;

	/**
	 * Bukkit's also takes the pinging address and the online count.
	 */
	public ServerListPingEvent(String motd, int maxPlayers) {
		this.motd = motd;
		this.maxPlayers = maxPlayers;
	}

	public String getMotd() {
		return motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
}
