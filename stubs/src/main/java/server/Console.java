// The stand-in server: does a Bukkit server's part and no more. Started in a server folder, it
// loads and enables the plugin jars in plugins/, then reads console lines from standard input
// (see the README) and prints what players and the console would see. "java -jar server.jar vault"
// also has a plugin named Vault and a MemoryEconomy registered for Vault's Economy.
package server;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault and its economy are registered before loadPlugins, so plugins can look them up while
 * enabling. After that, handle turns each input line into one of three things: an event fired
 * through the plugin manager, scheduler ticks, or a command run as the console. fire prints any
 * event that is cancelled, and that event's effect is then skipped. A RuntimeException from one
 * line is printed and reading goes on. The loop ends at the end of input or once the server is
 * stopping, and then the server is stopped.
 */
public class Console {

	private final Server server = new Server();

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Console console = new Console();
		Bukkit.setServer(console.server);
		if (Arrays.asList(args).contains("vault")) {
			console.server.getPluginManager().addPlugin(() -> "Vault");
			console.server.getServicesManager().register(Economy.class, new MemoryEconomy());
		}
		console.server.getPluginManager().loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!console.server.isStopping() && (line = in.readLine()) != null) {
			try {
				console.handle(line.trim());
			} catch (RuntimeException e) {
				Server.out("Cannot run \"" + line + "\": " + e);
			}
		}
		console.server.stop();
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Block block(String x, String y, String z) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
	}

	/** Passes the event on; a cancelled one is printed. True when it was not cancelled. */
	private boolean fire(Event event, String who) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			Server.out("[cancelled] " + event.getClass().getSimpleName() + " " + who);
		}
		return !event.isCancelled();
	}

	private void handle(String line) {
		String[] a = line.split(" ");
		switch (a[0]) {
		case "":
			return;
		case "join":
			server.join(a[1], a.length > 2 && a[2].equals("op"));
			return;
		case "quit":
			server.quit(player(a[1]));
			return;
		case "chat": {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(a[1]), line.split(" ", 3)[2]);
			if (fire(event, a[1])) {
				Server.out("[chat] " + String.format(event.getFormat(), a[1], event.getMessage()));
			}
			return;
		}
		case "cmd": {
			String command = line.split(" ", 3)[2];
			if (fire(new PlayerCommandPreprocessEvent(player(a[1]), command), a[1])) {
				server.dispatchCommand(player(a[1]), command.substring(1));
			}
			return;
		}
		case "move": {
			Player player = player(a[1]);
			Location from = player.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
					Double.parseDouble(a[4]), from.getYaw(), from.getPitch());
			player.moveTo(to);
			int teleports = player.getTeleports();
			// Cancelled, the move is undone; a teleport that a handler made stands.
			if (!fire(new PlayerMoveEvent(player), a[1]) && player.getTeleports() == teleports) {
				player.moveTo(from);
			}
			return;
		}
		case "setblock":
			block(a[1], a[2], a[3]).setType(Material.valueOf(a[4]));
			return;
		case "break": {
			Block block = block(a[2], a[3], a[4]);
			if (fire(new BlockBreakEvent(), a[1])) {
				block.setType(Material.AIR);
			}
			return;
		}
		case "place": {
			Block block = block(a[2], a[3], a[4]);
			if (fire(new BlockPlaceEvent(), a[1])) {
				block.setType(Material.valueOf(a[5]));
			}
			return;
		}
		case "interact":
			fire(new PlayerInteractEvent(player(a[1])), a[1]);
			return;
		case "damage":
			if (fire(new EntityDamageEvent(player(a[1])), a[1])) {
				player(a[1]).setHealth(Math.max(0, player(a[1]).getHealth() - Double.parseDouble(a[2])));
			}
			return;
		case "hunger":
			if (fire(new FoodLevelChangeEvent(), a[1])) {
				player(a[1]).setFoodLevel(Integer.parseInt(a[2]));
			}
			return;
		case "ping": {
			ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server", 20);
			server.getPluginManager().callEvent(event);
			Server.out("[ping] " + event.getMotd() + " | max " + event.getMaxPlayers());
			return;
		}
		case "tick":
			for (int i = Integer.parseInt(a[1]); i > 0 && !server.isStopping(); i--) {
				server.getScheduler().tick();
			}
			return;
		case "look": {
			Player player = player(a[1]);
			RegisteredServiceProvider<Economy> economy = server.getServicesManager().getRegistration(Economy.class);
			Server.out("[look] " + a[1] + " " + player.getLocation() + " " + player.getGameMode() + " level "
					+ player.getLevel() + " health " + player.getHealth() + " food " + player.getFoodLevel() + " flying "
					+ player.isFlying() + (economy == null ? "" : " balance " + economy.getProvider().getBalance(player))
					+ " time " + player.getWorld().getTime());
			return;
		}
		case "stop":
			server.shutdown();
			return;
		default:
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}
}
