/*
 * Handles each player join for a two-player round: it resets the player, pins lobby time and
 * weather, and, once arena.yml holds Pos1, Pos2, Lobby and Arena Builder, adds the player to
 * plugin.inLobby or kicks them when the lobby is full or closed. The second join starts a
 * one-second countdown on plugin.high. At zero it either teleports both players to Pos1 and Pos2
 * and starts the round, with an optional warm-up during which players sit in plugin.NotMove, or
 * falls back to a restart countdown. A round timer then broadcasts warnings and, at zero, returns
 * everyone to the lobby, sends them to the fallback server through BungeeCord, then reloads or
 * shuts down the server.
 */
package Listener;

import MySQL.SQLStats;

import Scoreboard.ScoreboardVar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LISTENER_Join implements Listener {

	/**
	 * Incremented before each read in the teleport loop, so the first player teleported uses the
	 * Pos1 keys and the second the Pos2 keys.
	 */
	int spawn = 0;

	private Main plugin;

	/**
	 * Warm-up counter shared as a static field; the warm-up task decrements before broadcasting,
	 * so a start of 4 shows 3, 2, 1 and 0 on four consecutive seconds.
	 */
	public static int notmove = 4;

	/**
	 * Restart countdown in seconds; it is decremented before use, so 11 makes the first level
	 * shown 10, matching the "10" message sent when the restart countdown begins.
	 */
	private int countdown = 11;

	/**
	 * Id of the repeating lobby time task, so a join replaces the one an earlier join started.
	 */
	private int timeTask;

	/**
	 * Registers itself with the plugin manager, so each instance created adds another join
	 * handler.
	 */
	public LISTENER_Join(Main plugin)  {

		this.plugin = plugin;

		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	/**
	 * Runs once per join and does all round setup inline; every later phase is a scheduler task
	 * nested inside this method, capturing Prefix and the loaded configs.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		// Config

		File file = new File("plugins/SuperJump/arena.yml");
		// arena.yml is loaded again on every join, so edits take effect without a restart; a
		// missing file gives an empty config, which fails the data check below.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		// Player

		Player p = e.getPlayer(); 

		// Resets inventory, mode, health and food before any early return, so kicked players and
		// players on an unconfigured arena get the reset too.
		p.getInventory().clear();

		p.setGameMode(GameMode.ADVENTURE);

		p.setHealth(20.0);

		p.setFoodLevel(20);

		// Time and Weather in Lobby

		Bukkit.getWorld(plugin.getConfig().getString("LobbyWorldName")).setTime(plugin.getConfig().getLong("TimeInLobby"));

		// The weather is set by running the console command rather than through the world API;
		// lobby time is set directly on the world named by LobbyWorldName.
		if(plugin.getConfig().getBoolean("RainInLobby")) {
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather rain");
		}
		else {
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
		}

		// Time and Weather Repeating
		
		Bukkit.getScheduler().cancelTask(timeTask);
		// Every 200 ticks (10 seconds at 20 ticks per second) the lobby time is set back to
		// TimeInLobby, which keeps the lobby clock fixed between joins.
		timeTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

			
			public void run() {
				
				Bukkit.getWorld(plugin.getConfig().getString("LobbyWorldName")).setTime(plugin.getConfig().getLong("TimeInLobby"));

			}
			
		}, 0L, 200L);

		// Build Mode

		if(plugin.buildmode){
			// Only admins may join in build mode; this check runs after time and weather are set
			// but before the player is added to inLobby, so a kicked player is never counted.
			if(!p.hasPermission("superjump.admin")) {
				p.kickPlayer("§cBuild Mode!");
				return;
			}
		}

		// Prefix

		String Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");

		// Datas
		
		if(!(cfg.contains("Pos1") & cfg.contains("Pos2") & cfg.contains("Lobby") & cfg.contains("Arena Builder"))) {

			// Admins and operators get NoDataAdmin and everyone else gets NoData; both come from
			// messages.yml with & turned into colour codes.
			if(p.isOp() | p.hasPermission("superjump.admin")) {

				File file2 = new File("plugins/SuperJump/messages.yml");
				FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

				p.sendMessage(Prefix + cfg2.getString("NoDataAdmin").replace("&", "§"));

			}

			else {

				File file2 = new File("plugins/SuperJump/messages.yml");
				FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

				p.sendMessage(Prefix + cfg2.getString("NoData").replace("&", "§"));

			}

			// Without all four arena keys the join ends here: the player is not added to inLobby
			// and plugin.alldatas stays unchanged.
			return;

		}

		// Reached only when Pos1, Pos2, Lobby and Arena Builder all exist in arena.yml.
		plugin.alldatas = true;

		p.setGameMode(GameMode.ADVENTURE);

		// The lobby holds two players; a third join, or any join once Main.joinable is false, is
		// refused. The single | evaluates both sides.
		if(plugin.inLobby.size() == 2 | !Main.joinable) {

			// An empty join message keeps the refused player's arrival from being broadcast before
			// the kick.
			e.setJoinMessage("");

			File file2 = new File("plugins/SuperJump/messages.yml");
			FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

			Bukkit.getServer().getPlayer(p.getName()).kickPlayer(cfg2.getString("NoSpace").replace("&", "§"));

		}

		else {

			// plugin.setup runs before the player is counted, so inLobby.size() below already
			// includes this player.
			plugin.setup(p);

			plugin.inLobby.add(p);

			if(plugin.getConfig().getBoolean("Show Join")) {

				File file2 = new File("plugins/SuperJump/messages.yml");
				FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

				// %ingame% is the lobby size after adding this player, so the second join shows 2;
				// & is converted after the count is inserted.
				e.setJoinMessage(Prefix + cfg2.getString("JoinMessage").replace("%ingame%", String.valueOf(plugin.inLobby.size())).replace("&", "§").replace("%player%", p.getName()));

			}

			// Only the join that brings the lobby to exactly two starts the countdown; the size
			// check above refuses any join after that.
			if(plugin.inLobby.size() == 2) {

				plugin.inGame = true;

				plugin.State = "Premium";

				// Fires every 20 ticks (one second); its id goes into plugin.countdown so the task
				// can cancel itself when it reaches zero.
				plugin.countdown = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

					@Override
					public void run() {

						// Decrementing first means every check and broadcast in this run sees the
						// new value; with high starting at 31, the first run shows 30 and sends
						// the first message.
						plugin.high--;
						
						// Messages at 30, 25, 20, 15 and 10 seconds each reload messages.yml and
						// play the countdown sound.
						if(plugin.high == 30) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							Main.playCountdownSound();

							Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

						}
						
						if(plugin.high == 25) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							Main.playCountdownSound();

							Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

						}
						
						if(plugin.high == 20) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							Main.playCountdownSound();

							Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

						}
						
						if(plugin.high == 15) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							Main.playCountdownSound();

							Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

						}

						if(plugin.high == 10) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							Main.playCountdownSound();

							Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

						}

						// From 5 down to 1 a message goes out every second; 0 is excluded because
						// the end of the countdown is handled below.
						if(plugin.high <= 5) {

							File file = new File("plugins/SuperJump/messages.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

							if(plugin.high != 0) {

								Main.playCountdownSound();

								Bukkit.broadcastMessage(Prefix + cfg.getString("CountdownMessage").replace("&", "§").replace("%time%", String.valueOf(plugin.high)));

							}

						}

						// The experience level bar of every online player shows the seconds left.
						for(Player all: Bukkit.getOnlinePlayers()) {

							all.setLevel(plugin.high);

						}

						if(plugin.high == 0) {

							// With a warm-up the StartMessage is broadcast later in its place, so
							// this end message appears only when the round starts at once.
							if(!plugin.getConfig().getBoolean("WarmupPhase")) {

								File file2 = new File("plugins/SuperJump/messages.yml");
								FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

								Bukkit.broadcastMessage(Prefix + cfg2.getString("CountdownEndMessage").replace("&", "§"));

							}

							// The round starts only if exactly two players are online at zero;
							// otherwise the restart branch below runs.
							if(Bukkit.getOnlinePlayers().size() == 2) {

								// Cancelling first stops plugin.high from going below zero on
								// later ticks.
								Bukkit.getScheduler().cancelTask(plugin.countdown);

								File file2 = new File("plugins/SuperJump/messages.yml");
								FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

								File file = new File("plugins/SuperJump/arena.yml");
								FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

								for(Player all: Bukkit.getOnlinePlayers()) {

									spawn++;

									// The key joins "Pos", the counter, "." and ".world", so spawn
									// 1 reads "Pos1..world", the same two-dot form the lobby keys
									// use.
									@SuppressWarnings("deprecation")
									World world = Bukkit.getWorld(cfg.getString("Pos" + spawn + "." + ".world"));
									double x = cfg.getDouble("Pos" + spawn +"." + ".x");
									double y = cfg.getDouble("Pos" + spawn + "." + ".y");
									double z = cfg.getDouble("Pos" + spawn + "." + ".z");
									double pitch = cfg.getDouble("Pos" + spawn + "." + ".pitch");
									double yaw = cfg.getDouble("Pos" + spawn + "." + ".yaw");

									// Yaw and pitch are cast from double to float because Location
									// stores them as floats.
									all.teleport(new Location(world, x, y, z, (float) yaw, (float) pitch));

									all.getLocation().setPitch((float) pitch);

									all.getLocation().setYaw((float) yaw);
									
									// A second Location with the same spawn point and facing is
									// stored in plugin.Teilung under the player.
									Location loc = new Location(world, x, y, z);
									
									loc.setYaw((float) yaw);
									
									loc.setPitch((float) pitch);
									
									plugin.Teilung.put(all, loc);
									

								}

								// From here the round counts as running, no one else may join, and
								// State reads InGame.
								plugin.roundRunning = true;

								Main.joinable = false;

								plugin.State = "InGame";

								if(plugin.getConfig().getBoolean("WarmupPhase")) {

									Bukkit.broadcastMessage(Prefix + cfg2.getString("StartMessage").replace("&", "§"));

									for(Player player : Bukkit.getOnlinePlayers()) {

										// While a player is in plugin.NotMove the warm-up holds
										// them; they are removed when the warm-up reaches zero.
										plugin.NotMove.add(player);

									}

									// The task id is stored in plugin.notmove, while the counter
									// it decrements is this class's static notmove.
									plugin.notmove = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

										public void run() {

											// Decremented before the broadcast, so a start of 4
											// sends 3, 2, 1 and then 0 together with the go
											// message.
											notmove--;

											Bukkit.broadcastMessage(Prefix + cfg2.getString("WarmUpCountdownMessage").replace("&", "§").replace("%time%", String.valueOf(notmove)));

											Main.playCountdownSound();

											// At zero the players are released and the round's
											// start actions run once.
											if(notmove == 0) {

												for(Player player : Bukkit.getOnlinePlayers()) {

													plugin.NotMove.remove(player);

												}

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("WarmupGoMessage").replace("&", "§"));

												// Each listed command is dispatched once per online
												// player with that player as sender; two commands
												// and two players make four dispatches.
												for(String command: plugin.getConfig().getStringList("ShellCommandsOnBegin")) {

													for(Player allplayersinone: Bukkit.getOnlinePlayers()) {

														Bukkit.getServer().dispatchCommand(allplayersinone, command);

													}

												}

												// Stops the warm-up task so the start actions below
												// run only once.
												Bukkit.getScheduler().cancelTask(plugin.notmove);

												for(Player splayers : Bukkit.getOnlinePlayers()) {

													ScoreboardVar.updateScoreboard(splayers);

												}

												// Adds one game to each player's stats by reading
												// the current count and writing it back plus one.
												for(Player players : Bukkit.getOnlinePlayers()) {

													SQLStats.setGames(players, SQLStats.getGames(players) + 1);

												}

												// Game time and weather are applied once now, then
												// re-applied by the repeating task below.
												Bukkit.getWorld(plugin.getConfig().getString("GameWorldName")).setTime(plugin.getConfig().getLong("TimeInGame"));

												if(plugin.getConfig().getBoolean("RainInGame")) {
													Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather rain");
												}
												else {
													Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
												}

												// Repeating Time and Weather in Game

												Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

													
													// Every 200 ticks (10 seconds) this resets the game
													// world time and re-runs the weather command; its id
													// is not stored anywhere.
													public void run() {

														Bukkit.getWorld(plugin.getConfig().getString("GameWorldName")).setTime(plugin.getConfig().getLong("TimeInGame"));

														if(plugin.getConfig().getBoolean("RainInGame")) {
															Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather rain");
														}
														else {
															Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
														}

													}

												}, 0L, 200L);

												// Round over controlation

												plugin.round = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

													// One is added because run() decrements before its
													// first use; with a limit of 300 the first run shows
													// 300 and sends the five-minute warning.
													private int maxtime = plugin.getConfig().getInt("Max Time (In Seconds)") + 1;

													
													public void run() {

														// maxtime counts down seconds, one per run of this
														// 20-tick task.
														maxtime--;

														for(Player all: Bukkit.getOnlinePlayers()) {

															all.setLevel(maxtime);

															if(all.getName().contains("Tester_")) {

																all.setFlying(true);

															}

														}

														// messages.yml is loaded again every second, so
														// message edits apply mid-round.
														File file2 = new File("plugins/SuperJump/messages.yml");
														FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

														// maxtime is in seconds and the minute count is a
														// fixed text; 3600 seconds sends "60" and 300 sends
														// "5".
														if(maxtime == 3600) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "60"));

														}
														
														if(maxtime == 1800) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "30"));

														}

														if(maxtime == 900) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "15"));

														}

														if(maxtime == 600) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "10"));

														}

														if(maxtime == 300) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "5"));

														}

														if(maxtime == 180) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "3"));

														}

														if(maxtime == 60) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "1"));

														}

														// At 30 seconds and below the second-based message
														// is used, with the count written into %time% as
														// fixed text.
														if(maxtime == 30) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "30"));

														}

														if(maxtime == 10) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "10"));

														}

														if(maxtime == 5) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "5"));

														}

														if(maxtime == 4) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "4"));

														}

														if(maxtime == 3) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "3"));

														}

														if(maxtime == 2) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "2"));

														}

														if(maxtime == 1) {

															Main.playCountdownSound();

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "1"));

														}

														// Round time is up: the round is stopped, everyone
														// is moved to the lobby, and the server is reset
														// three seconds later.
														if(maxtime == 0) {

															Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMessage").replace("&", "§"));

															// plugin.stopAll runs before the players are
															// teleported back to the lobby.
															plugin.stopAll();

															for(Player players : Bukkit.getOnlinePlayers()) {

																File arenaFile = new File("plugins/SuperJump/arena.yml");
																FileConfiguration arenaCfg = YamlConfiguration.loadConfiguration(arenaFile);
																// The lobby as /superjump setlobby stores it, under
																// two-dot keys such as "Lobby..world" and "Lobby..x".
																String world = arenaCfg.getString("Lobby..world");
																double x = arenaCfg.getDouble("Lobby..x");
																double y = arenaCfg.getDouble("Lobby..y");
																double z = arenaCfg.getDouble("Lobby..z");
																double pitch = arenaCfg.getDouble("Lobby..pitch");
																double yaw = arenaCfg.getDouble("Lobby..yaw");

																// The lobby world is looked up by name from
																// arena.yml; yaw and pitch are cast to float for
																// Location.
																Location lobby = new Location(Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch);

																players.teleport(lobby);

																players.getLocation().setPitch((float) pitch);

																players.getLocation().setYaw((float) yaw);

															}
															
															// A 60-tick delay (three seconds) lets the players
															// arrive in the lobby before they are sent on.
															Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

																
																public void run() {

																	for(Player p2 : Bukkit.getOnlinePlayers()) {
																	
																		// The BungeeCord plugin channel reads "Connect"
																		// followed by the server name as UTF strings and
																		// moves that player to the server named by
																		// Fallbackserver.
																		ByteArrayOutputStream b = new ByteArrayOutputStream();
																		
																		DataOutputStream out = new DataOutputStream(b);
																		
																		try
																		{
																			out.writeUTF("Connect");
																			
																			out.writeUTF(plugin.getConfig().getString("Fallbackserver"));
																			
																		}
																		catch (IOException e1) {}
																		
																		p2.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
																	}
																	
																	// With Shutdown false the server reloads and kicks
																	// whoever is still online; with Shutdown true it
																	// stops.
																	if(!(plugin.getConfig().getBoolean("Shutdown"))) {

																		Bukkit.getServer().reload();

																		for(Player players : Bukkit.getOnlinePlayers()) {

																			Bukkit.getPlayer(players.getName()).kickPlayer("§cServer is reloading!");

																		}

																	}

																	else {

																		Bukkit.shutdown();

																	}
																}
																
															}, 60L);

														}

													}

												}, 0L, 20L);

											}

										}

									}, 0L, 20L);

								}

								else {

									// Without a warm-up the same start steps run at once:
									// commands, scoreboards, stats, game time and weather, then
									// the round timer.
									for(String command: plugin.getConfig().getStringList("ShellCommandsOnBegin")) {

										for(Player allplayersinone: Bukkit.getOnlinePlayers()) {

											Bukkit.getServer().dispatchCommand(allplayersinone, command);

										}

									}

									Bukkit.getScheduler().cancelTask(plugin.notmove);

									for(Player splayers : Bukkit.getOnlinePlayers()) {

										ScoreboardVar.updateScoreboard(splayers);

									}

									for(Player players : Bukkit.getOnlinePlayers()) {

										SQLStats.setGames(players, SQLStats.getGames(players) + 1);

									}


									Bukkit.getWorld(plugin.getConfig().getString("GameWorldName")).setTime(plugin.getConfig().getLong("TimeInGame"));

									if(plugin.getConfig().getBoolean("RainInGame")) {
										Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather rain");
									}
									else {
										Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
									}

									// Repeating Time and Weather in Game

									Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

										
										public void run() {

											Bukkit.getWorld(plugin.getConfig().getString("GameWorldName")).setTime(plugin.getConfig().getLong("TimeInGame"));

											if(plugin.getConfig().getBoolean("RainInGame")) {
												Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather rain");
											}
											else {
												Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "weather clear");
											}

										}

									}, 0L, 200L);

									// Round over controlation

									plugin.round = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

										// Same offset as in the warm-up branch: the limit plus
										// one, so the first run shows the full configured value.
										private int maxtime = plugin.getConfig().getInt("Max Time (In Seconds)") + 1;

										public void run() {

											// One second passes per run; every warning and the end
											// check below compare against this decremented value.
											maxtime--;

											for(Player all: Bukkit.getOnlinePlayers()) {

												all.setLevel(maxtime);

												if(all.getName().contains("Tester_")) {

													all.setFlying(true);

												}

											}

											File file2 = new File("plugins/SuperJump/messages.yml");
											FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

											// Minute warnings match exact second counts; 1800
											// seconds sends "30" and 60 seconds sends "1".
											if(maxtime == 3600) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "60"));

											}
											
											if(maxtime == 1800) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "30"));

											}

											if(maxtime == 900) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "15"));

											}

											if(maxtime == 600) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "10"));

											}

											if(maxtime == 300) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "5"));

											}

											if(maxtime == 180) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "3"));

											}

											if(maxtime == 60) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMinuteMessage").replace("&", "§").replace("%time%", "1"));

											}

											if(maxtime == 30) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "30"));

											}

											if(maxtime == 10) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "10"));

											}

											if(maxtime == 5) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "5"));

											}

											if(maxtime == 4) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "4"));

											}

											if(maxtime == 3) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "3"));

											}

											if(maxtime == 2) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "2"));

											}

											if(maxtime == 1) {

												Main.playCountdownSound();

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverSecondMessage").replace("&", "§").replace("%time%", "1"));

											}

											// Same end of round as the warm-up branch: message,
											// stopAll, lobby teleport, then a delayed hand-off.
											if(maxtime == 0) {

												Bukkit.broadcastMessage(Prefix + cfg2.getString("RoundOverMessage").replace("&", "§"));

												plugin.stopAll();

												for(Player players : Bukkit.getOnlinePlayers()) {

													File arenaFile = new File("plugins/SuperJump/arena.yml");
													FileConfiguration arenaCfg = YamlConfiguration.loadConfiguration(arenaFile);
													// Same two-dot keys as the warm-up branch.
													String world = arenaCfg.getString("Lobby..world");
													double x = arenaCfg.getDouble("Lobby..x");
													double y = arenaCfg.getDouble("Lobby..y");
													double z = arenaCfg.getDouble("Lobby..z");
													double pitch = arenaCfg.getDouble("Lobby..pitch");
													double yaw = arenaCfg.getDouble("Lobby..yaw");

													Location lobby = new Location(Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch);

													players.teleport(lobby);

													players.getLocation().setPitch((float) pitch);

													players.getLocation().setYaw((float) yaw);

												}
												
												// Three seconds after the lobby teleport every
												// online player is sent to the fallback server.
												Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

													
													public void run() {

														for(Player p2 : Bukkit.getOnlinePlayers()) {
														
															ByteArrayOutputStream b = new ByteArrayOutputStream();
															
															DataOutputStream out = new DataOutputStream(b);
															
															try
															{
																out.writeUTF("Connect");
																
																out.writeUTF(plugin.getConfig().getString("Fallbackserver"));
																
															}
															catch (IOException e1) {}
															
															p2.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
														}
														
														// The Shutdown setting chooses between a reload
														// followed by kicks and a full stop.
														if(!(plugin.getConfig().getBoolean("Shutdown"))) {


															Bukkit.getServer().reload();

															for(Player players : Bukkit.getOnlinePlayers()) {

																Bukkit.getPlayer(players.getName()).kickPlayer("§cServer is reloading!");

															}

														}

														else {

															Bukkit.shutdown();

														}

													}
													
												}, 60L);

											}

										}

									}, 0L, 20L);

								}

							}


							else {

								// Fewer than two players were online at zero, so the round is
								// dropped and the server counts down to a restart.
								File file = new File("plugins/SuperJump/messages.yml");
								FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
								
								// plugin.countdown is cancelled so plugin.high stops counting; the
								// warm-up task id is cancelled as well.
								Bukkit.getScheduler().cancelTask(plugin.countdown);

								Bukkit.broadcastMessage(Prefix + "§cNot enough Players");

								// The first restart message always says 10, matching the first
								// level the restart task shows.
								Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "10"));								

								Bukkit.getScheduler().cancelTask(plugin.countdown);

								Bukkit.getScheduler().cancelTask(plugin.notmove);

								// Counts the countdown field down once per second and sets every
								// player's level to it.
								Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

									
									public void run() {

										countdown--;

										for(Player players : Bukkit.getOnlinePlayers()) {

											players.setLevel(countdown);

										}

										// Messages go out at 5, 3, 2 and 1; at 4 only the level
										// bar changes.
										if(countdown == 5) {

											Main.playCountdownSound();

											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "5"));

										}

										if(countdown == 3) {

											Main.playCountdownSound();

											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "3"));

										}
										else if(countdown == 2) {

											Main.playCountdownSound();

											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "2"));

										}
										else if(countdown == 1) {

											Main.playCountdownSound();

											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "1"));

										}
										else if(countdown == 0) {

											// At zero the restart message is broadcast, and three
											// seconds later players are sent to the fallback
											// server.
											Main.playCountdownSound();

											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerisRestartingMessage").replace("&", "§"));

											Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

												
												public void run() {

													for(Player p2 : Bukkit.getOnlinePlayers()) {
													
														ByteArrayOutputStream b = new ByteArrayOutputStream();
														
														DataOutputStream out = new DataOutputStream(b);
														
														try
														{
															out.writeUTF("Connect");
															
															out.writeUTF(plugin.getConfig().getString("Fallbackserver"));
															
														}
														catch (IOException e1) {}
														
														p2.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
													}
													
													if(!(plugin.getConfig().getBoolean("Shutdown"))) {


														Bukkit.getServer().reload();

														for(Player players : Bukkit.getOnlinePlayers()) {

															// Unlike the round-end path, this kick text comes
															// from ServerisReloadingMessage in messages.yml.
															Bukkit.getPlayer(players.getName()).kickPlayer(cfg.getString("ServerisReloadingMessage").replace("&", "§"));

														}

													}

													else {

														// With Shutdown set to true the server stops instead
														// of reloading.
														Bukkit.shutdown();

													}

												}
												
											}, 60L);

										}

									}

								}, 0L, 20L);

							}

						}

					}

				}, 0L, 20L);

			}

		}

	}

}
