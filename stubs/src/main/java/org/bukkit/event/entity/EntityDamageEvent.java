// Stand-in for Bukkit's EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this stub carries no damage cause or amount.
 */
public class EntityDamageEvent extends Event {

	private final Entity entity;

	public EntityDamageEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
