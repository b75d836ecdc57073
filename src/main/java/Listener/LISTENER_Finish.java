/*
 * Ends a round when a player stands on the configured finish block, then runs the post-game
 * countdown and sends everyone onward. The move handler announces the winner from messages.yml and
 * credits a win and money. After 60 ticks it teleports all players to the lobby stored in
 * arena.yml and restores the checkpoint plates recorded in the plugin's shared destroyedCheck
 * list. Nested scheduled tasks then count the countdown field down every 20 ticks, mirroring it
 * into player levels and broadcasting at set values. At zero each player gets a BungeeCord Connect
 * request for the fallback server, and the server reloads or shuts down depending on the Shutdown
 * option.
 */
package Listener;

import MySQL.SQLStats;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class LISTENER_Finish implements Listener {
	//declaring plugin
	private Main plugin;
	
	/**
	 * The repeating task decrements this before using it, so the start value 11 shows 10 on the
	 * first run. It is a field of this listener, shared by every call of onFinish.
	 */
	int countdown = 11;

	public LISTENER_Finish(Main main) {
		plugin = main;
		
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	//arena.yml
	File file = new File("plugins/SuperJump/arena.yml");
	/**
	 * Read when this object is built, and again at the finish, so a builder set since then is
	 * shown.
	 */
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	@EventHandler
	public void onFinish(PlayerMoveEvent e){
		//declaring variable p
		Player p = e.getPlayer();
		//if player is not in a super jump arena return
		if(plugin.roundRunning == false){
			return;
		}
		//if player is on the finish
		if(p.getLocation().subtract(0.0,1,0.0).getBlock().getTypeId() == plugin.getConfig().getInt("FinishBlock")){
			
			plugin.stopAll();
			
			// Twenty blank broadcast lines push earlier chat out of the visible window.
			for(int i = 0;i < 20; i++){
				Bukkit.broadcastMessage(" ");
			}
			//messages.yml
			File file2 = new File("plugins/SuperJump/messages.yml");
			FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
			this.cfg = YamlConfiguration.loadConfiguration(this.file);
			// Broadcasts keys FinishLine1 through FinishLine7. Each & becomes the section sign
			// used for colour codes. A missing key or Arena Builder value gives null, and replace
			// then throws.
			for(int i = 1; i < 8; i++){
				
				Bukkit.broadcastMessage(cfg2.getString("FinishLine"+ i).replace("&" , "§").replace("%winner%", p.getName()).replace("%builder%", cfg.getString("Arena Builder")));
				
			}
			//send finish sound to player
			Main.sendFinishSound(p);
			
			//get and set SQL Wins
			// Read, then write back: a stored 4 becomes 5.
			SQLStats.setWins(p, SQLStats.getWins(p) + 1);
		
			//Prefix
			String Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
			//AddMoney
			Main.AddMoneyWin(p);
			//messages.yml
			File file = new File("plugins/SuperJump/messages.yml");
			// Shadows the arena.yml field. Every message in the scheduled tasks below is read from
			// this messages.yml copy, which the anonymous Runnables capture.
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			
			// The first stage runs 60 ticks after the finish. The 10 message it sends is the only
			// countdown message not sent by the repeating task.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){		
				
				//Countdown 10 to 0 and then reset the server!
				@Override
				public void run() {
					Main.playCountdownSound();
					Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "10"));
		        	
					Bukkit.getScheduler().cancelTask(plugin.countdown);
					Bukkit.getScheduler().cancelTask(plugin.notmove);
					Bukkit.getScheduler().cancelTask(plugin.countdown);
					Bukkit.getScheduler().cancelTask(plugin.round);
		        	
					//teleport to spawn
					for (Player players : Bukkit.getOnlinePlayers()) {
						File file = new File("plugins/SuperJump/arena.yml");
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
						String world = cfg.getString("Lobby..world");
						// The keys join to "Lobby..x" and so on, as the world key does.
						double x = cfg.getDouble("Lobby."+ "."+ "x");
						double y = cfg.getDouble("Lobby."+ "."+"y");
						double z = cfg.getDouble("Lobby."+ "."+"z");
						double pitch = cfg.getDouble("Lobby."+ "."+"pitch");
						double yaw = cfg.getDouble("Lobby."+ "."+"yaw");

						Location lobby = new Location(Bukkit.getWorld(world), x, y, z);
						lobby.setPitch((float) pitch);
						lobby.setYaw((float) yaw);
						players.teleport(lobby);
				            
						players.setLevel(0);
					}
		        	  
					//re set the blocks
					for(Location loc : plugin.destroyedCheck){
						// LISTENER_Manager's checkpoint handler records each used checkpoint
						// location in destroyedCheck and sets that block to air. This puts the
						// pressure plates back.
						loc.getBlock().setType(Material.IRON_PLATE);
					}
		        	
					// After a further 100 ticks, the repeating task starts with no delay and then
					// runs every 20 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
		        		  
						@Override
						public void run() {
		        		  
							Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

								@Override
								public void run() {
									// Run n leaves 11 minus n, so messages fire on runs 6 (5), 8
									// (3), 9 (2) and 10 (1), and run 11 reaches 0.
									countdown = countdown - 1;
									for (Player players : Bukkit.getOnlinePlayers()) {
										players.setLevel(countdown);
									}
									if(countdown == 5){
										Main.playCountdownSound();
										Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "5"));
									}else{
										if(countdown == 3){
											Main.playCountdownSound();	
											Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "3"));  	
										}else{
											if(countdown == 2){
												Main.playCountdownSound();
												Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "2"));  	
											}else{
												if(countdown == 1){
													Main.playCountdownSound();
													Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "1"));  	
												}else{
													if(countdown == 0){
														Main.playCountdownSound();
														Bukkit.broadcastMessage(Prefix + cfg.getString("ServerisRestartingMessage").replace("&", "§"));  	
									    	  	 
														Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

															@Override
															public void run() {
																for (Player p : Bukkit.getOnlinePlayers()) {
																	// Send the player to the other server
																	ByteArrayOutputStream b = new ByteArrayOutputStream();
																	// Builds the BungeeCord plugin message: writeUTF
																	// writes the sub-command Connect and then the server
																	// name from Fallbackserver, each as a
																	// length-prefixed modified-UTF-8 string.
																	DataOutputStream out = new DataOutputStream(b);

																	try {
																		out.writeUTF("Connect");
																		out.writeUTF(plugin.getConfig().getString("Fallbackserver")); // Target Server
																	} catch (IOException e1) {
																		// Can never happen
																	}

																	p.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
																}
																// With Shutdown false the server reloads and then
																// kicks anyone still online with
																// ServerisReloadingMessage. Otherwise it shuts down.
																if(plugin.getConfig().getBoolean("Shutdown") == false){
									    	  			
																	Bukkit.getServer().reload();
									    	  		    
																	for (Player players : Bukkit.getOnlinePlayers()) {
																		Bukkit.getPlayer(players.getName()).kickPlayer(cfg.getString("ServerisReloadingMessage").replace("&", "§"));
																	} 
									    	  		     
																}else{
																	Bukkit.shutdown();
																}
															}
														}, 60L);
													}
												}
											}
										}
									}
								}
								
							}, 0L, 20L);
						}
					}, 100L);
				}
			}, 60L);  
		}
	}
}
