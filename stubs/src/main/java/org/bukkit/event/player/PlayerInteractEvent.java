// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this stub has no action or clicked block.
 */
public class PlayerInteractEvent extends PlayerEvent {

	public PlayerInteractEvent(Player player) {
		super(player);
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
