// Stand-in for Bukkit's AsyncPlayerChatEvent: the line shown is String.format(format, name, message).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

	private String message;
	private String format = "<%1$s> %2$s";

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Unchecked here; Bukkit tries the format and throws if bad.
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
