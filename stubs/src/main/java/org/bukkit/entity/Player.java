// Stand-in for Bukkit's Player: a player connected to the stand-in server. An op has every
// permission, anyone else none.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final boolean op;
	private final UUID uniqueId;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private double health = 20;
	private int foodLevel = 20;
	private boolean flying;
	private int teleports;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
		// As on an offline-mode server: the same name always gets the same UUID.
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		Server.out("[" + name + "] " + message);
	}

	/** A copy: changing it does not move the player. */
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Fires no PlayerTeleportEvent and always returns true, where Bukkit lets that event cancel
	 * the teleport and then returns false.
	 */
	public boolean teleport(Location to) {
		location = to.clone();
		teleports++;
		Server.out("[tp] " + name + " " + location);
		return true;
	}

	/** Places the player without a teleport, as a walk does. */
	public void moveTo(Location to) {
		location = to.clone();
	}

	public int getTeleports() {
		return teleports;
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().kick(this, reason);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Takes any value here; Bukkit throws IllegalArgumentException for health below zero or above
	 * the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Accepts true here; Bukkit throws IllegalArgumentException when flight is turned on for a
	 * player not allowed to fly.
	 */
	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	/** Prints the channel and the strings the message holds (as written with writeUTF). */
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered channel " + channel);
		}
		StringBuilder text = new StringBuilder("[" + name + "] " + channel + ":");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" (").append(message.length).append(" bytes)");
		}
		Server.out(text.toString());
	}

	public void setScoreboard(Scoreboard scoreboard) {
		Server.out("[" + name + "] scoreboard: " + scoreboard.getSidebar());
	}
}
