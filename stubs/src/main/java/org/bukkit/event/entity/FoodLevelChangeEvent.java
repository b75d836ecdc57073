// Stand-in for Bukkit's FoodLevelChangeEvent.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this stub holds no food level.
 */
public class FoodLevelChangeEvent extends Event {

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
