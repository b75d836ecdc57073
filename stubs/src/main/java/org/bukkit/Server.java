// Stand-in for Bukkit's Server: the state of the stand-in server (players, worlds, commands,
// plugins, scheduler) and the calls a plugin makes on it. What players and the console would see
// is printed to standard output, one line each.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private final Messenger messenger = new Messenger();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private boolean stopping;

	public Server() {
		worlds.put("world", new World("world"));
	}

	public static void out(String line) {
		System.out.println(line);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Map<String, PluginCommand> getCommands() {
		return commands;
	}

	/** A snapshot: players may be kicked while it is iterated. */
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public int broadcastMessage(String message) {
		out("[all] " + message);
		return players.size();
	}

	/** Runs a plugin command, or prints a vanilla command (playsound, weather, ...) as run. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		PluginCommand command = commands.get(parts[0].toLowerCase());
		// An unknown command is only printed and still returns true, unlike Bukkit, which returns
		// false when no command matches.
		if (command == null) {
			out("[run] " + sender.getName() + ": " + commandLine);
			return true;
		}
		try {
			String[] args = Arrays.copyOfRange(parts, 1, parts.length);
			if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, parts[0], args)) {
				// A false result sends "/" plus the command name, where Bukkit sends the usage
				// text from plugin.yml.
				sender.sendMessage("/" + command.getName());
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(System.out);
		}
		return true;
	}

	public Player join(String name, boolean op) {
		Player player = new Player(name, op, new Location(getWorld("world"), 0.5, 64, 0.5));
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (players.get(name) == player && !event.getJoinMessage().isEmpty()) {
			out("[all] " + event.getJoinMessage());
		}
		return player;
	}

	public void quit(Player player) {
		if (players.get(player.getName()) != player) {
			return;
		}
		players.remove(player.getName());
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		pluginManager.callEvent(event);
		if (!event.getQuitMessage().isEmpty()) {
			out("[all] " + event.getQuitMessage());
		}
	}

	public void kick(Player player, String reason) {
		if (players.get(player.getName()) == player) {
			out("[kick] " + player.getName() + ": " + reason);
			quit(player);
		}
	}

	/** Disables the plugins, then loads and enables them anew with fresh classes. */
	public void reload() {
		out("[reload]");
		pluginManager.disablePlugins();
		pluginManager.loadPlugins();
	}

	/** The server stops once the current console line is done. */
	public void shutdown() {
		stopping = true;
	}

	public boolean isStopping() {
		return stopping;
	}

	public void stop() {
		pluginManager.disablePlugins();
		out("[shutdown]");
	}
}
