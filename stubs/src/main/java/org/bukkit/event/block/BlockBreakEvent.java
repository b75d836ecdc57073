// Stand-in for Bukkit's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this stub carries no block or player.
 */
public class BlockBreakEvent extends Event {

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
