// Stand-in for Bukkit's PlayerMoveEvent. The player stands where it moves to while the handlers
// run; cancelled, the move is undone.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

	public PlayerMoveEvent(Player player) {
		super(player);
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
