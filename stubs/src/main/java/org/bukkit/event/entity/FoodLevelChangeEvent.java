// Stand-in for Bukkit's FoodLevelChangeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {

	private final Entity entity;
	private final int foodLevel;

	public FoodLevelChangeEvent(Entity entity, int foodLevel) {
		this.entity = entity;
		this.foodLevel = foodLevel;
	}

	public Entity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
