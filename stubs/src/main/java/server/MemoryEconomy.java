// Stand-in for an economy plugin behind Vault: balances held in memory, by player UUID, from 0.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {

	private final Map<UUID, Double> balances = new HashMap<>();

	public void depositPlayer(Player player, double amount) {
		balances.put(player.getUniqueId(), getBalance(player) + amount);
	}

	public void withdrawPlayer(Player player, double amount) {
		balances.put(player.getUniqueId(), getBalance(player) - amount);
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}
}
