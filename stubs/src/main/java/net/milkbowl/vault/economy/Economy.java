// Stand-in for Vault's Economy API: the members the plugin calls. The stand-in server registers
// server.MemoryEconomy for it when started with Vault.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	void depositPlayer(Player player, double amount);

	void withdrawPlayer(Player player, double amount);

	double getBalance(Player player);
}
