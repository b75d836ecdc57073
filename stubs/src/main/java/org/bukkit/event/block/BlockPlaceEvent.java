// Stand-in for Bukkit's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this stub carries no placed block or player.
 */
public class BlockPlaceEvent extends Event {

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
