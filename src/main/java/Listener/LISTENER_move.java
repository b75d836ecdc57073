package Listener;

import me.Obdavex.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Holds the players in plugin.NotMove still during the warm-up: their moves do not happen.
 */
public class LISTENER_move implements Listener {
	private Main plugin;

	public LISTENER_move(Main main) {
		plugin = main;

		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (plugin.NotMove.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
}
