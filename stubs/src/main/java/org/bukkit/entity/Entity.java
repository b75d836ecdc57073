// Stand-in for Bukkit's Entity: what an EntityDamageEvent hands over.
package org.bukkit.entity;

public class Entity {
}
