// Stand-in for Bukkit's PlayerInventory: the stand-in server has no items, so clearing is all.
package org.bukkit.inventory;

public class PlayerInventory {

	public void clear() {
	}
}
