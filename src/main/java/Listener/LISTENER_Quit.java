/*
 * Handles a player leaving the minigame server. The player is taken out of the plugin's shared
 * inLobby collection, and the number left decides whether the quit is silenced or the tasks whose
 * ids are stored on the plugin are cancelled and State is reset. If a round was running, Main's
 * money helpers are called, every player is sent back to the lobby from arena.yml, and the
 * destroyedCheck blocks are restored. A once-per-second restart countdown then runs and ends by
 * sending players to the fallback server and reloading or shutting down. Otherwise the start timer
 * and XP levels are reset.
 */
package Listener;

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
import org.bukkit.event.player.PlayerQuitEvent;

public class LISTENER_Quit implements Listener{
	private Main plugin;
	/**
	 * Seconds left in the restart countdown. It starts at 11 because the task decrements before
	 * showing the value, so its first run shows 10, which matches the "10" broadcast made just
	 * before it is scheduled.
	 */
	private int countdown = 11;
	
	public LISTENER_Quit(final Main main){
		this.plugin = main;
        this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		plugin.inLobby.remove(p);
		// With exactly two players left, the quit message is blanked and the handler returns,
		// skipping the message, round and timer handling below.
		if(plugin.inLobby.size() == 2){
			e.setQuitMessage("");
			return;
		}
		else if(plugin.inLobby.size() != 2){
			// Any other count stops the tasks whose ids are held in countdown and notmove, and
			// puts the server back in Lobby state, unless build mode is on.
			Bukkit.getScheduler().cancelTask(plugin.countdown);
			Bukkit.getScheduler().cancelTask(plugin.notmove);
			if(!plugin.buildmode) {
				plugin.State = "Lobby";
			}
		}
		// Replacing & with § turns colour codes from the config into Minecraft formatting codes,
		// and every broadcast below does the same.
		String Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");

		if (plugin.getConfig().getBoolean("Show Quit") == true){
		File file = new File("plugins/SuperJump/messages.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// %ingame% is filled with the count after the leaver was removed, so 3 players before the
		// quit give "2".
		e.setQuitMessage(Prefix + cfg.getString("QuitMessage").replace("%ingame%", String.valueOf(plugin.inLobby.size())).replace("&", "§").replace("%player%", p.getName()));
		}
		
		if(plugin.roundRunning == true){
		    File file = new File("plugins/SuperJump/messages.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		    
		    Main.RemoveMoneyLeaveInGame(p);

			for(Player players : Bukkit.getOnlinePlayers()){
				Main.AddMoneyWin(players);
			}
			
		    // Clearing the flag here means a later quit takes the else branch, which resets the
		    // start timer.
		    plugin.roundRunning = false;
		    
		    for(Player players : Bukkit.getOnlinePlayers()){

		    	File file3 = new File("plugins/SuperJump/arena.yml");
		    	FileConfiguration cfg3 = YamlConfiguration.loadConfiguration(file3);
		    	
		    	// The lobby is read from arena.yml under the keys exactly as written here. Yaw and
		    	// pitch are stored as doubles and narrowed to float for the Location.
		    	String world = cfg3.getString("Lobby..world");
		    	double x = cfg3.getDouble("Lobby..x");
		    	double y = cfg3.getDouble("Lobby..y");
		    	double z = cfg3.getDouble("Lobby..z");
		    	double pitch = cfg3.getDouble("Lobby..pitch");
		    	double yaw = cfg3.getDouble("Lobby..yaw");
		          
		    	Location lobby = new Location(Bukkit.getWorld(world), x,y,z);
		    	lobby.setPitch((float) pitch);
		    	lobby.setYaw((float) yaw);
		    	
		    	players.teleport(lobby);
		    	// XP level is cleared here because the countdown uses it as its on-screen timer.
		    	players.setLevel(0);
		    }
		          // Every location recorded in destroyedCheck is set back to an IRON_PLATE block.
		          for (Location loc : plugin.destroyedCheck) {
		        		  loc.getBlock().setType(Material.IRON_PLATE);
	        	  }
			Bukkit.broadcastMessage(Prefix + cfg.getString("CancelledMessage").replace("&", "§").replace("%player%", p.getName()));

				Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "10"));

				// Round-related tasks are stopped by their stored ids before the restart timer is
				// scheduled. The id of the new repeating task is not kept.
				Bukkit.getScheduler().cancelTask(plugin.countdown);
				Bukkit.getScheduler().cancelTask(plugin.notmove);
				Bukkit.getScheduler().cancelTask(plugin.countdown);
				Bukkit.getScheduler().cancelTask(plugin.round);
			
				// The task runs with no initial delay and a period of 20 ticks, about one second
				// at normal tick rate. It shows 10, 9, … 0 as XP level, broadcasts at 5, 3, 2 and
				// 1, and at 0 schedules the final step 60 ticks later.
				Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
					@Override
					public void run() {
						countdown--;
						for(Player players : Bukkit.getOnlinePlayers()){
							players.setLevel(countdown);
						}
						if(countdown == 5){
							Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "5"));
						}
						if(countdown == 3){
							Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "3"));
						}else if(countdown == 2){
							Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "2"));
						}else if(countdown == 1){
							Bukkit.broadcastMessage(Prefix + cfg.getString("ServerRestartCountdownMessage").replace("&", "§").replace("%time%", "1"));
						}else if(countdown == 0){
							Bukkit.broadcastMessage(Prefix + cfg.getString("ServerisRestartingMessage").replace("&", "§"));
							
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {		

									// send every player to the fallback server via BungeeCord
									for(Player p2 : Bukkit.getOnlinePlayers()){
										ByteArrayOutputStream b = new ByteArrayOutputStream();
										DataOutputStream out = new DataOutputStream(b);
										try {
											// A BungeeCord "Connect" request is the subchannel
											// name followed by the target server name, each
											// written as a UTF string.
											out.writeUTF("Connect");
											out.writeUTF(plugin.getConfig().getString("Fallbackserver"));
										} catch (IOException e) {
											
										}
										p2.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
									}
			
									// If "Shutdown" is false, the server reloads and everyone
									// still online is kicked with the reload message. If it is
									// true, the server stops.
									if(plugin.getConfig().getBoolean("Shutdown") == false){
			
										Bukkit.getServer().reload();
										for(Player players : Bukkit.getOnlinePlayers()){
										Bukkit.getPlayer(players.getName()).kickPlayer(cfg.getString("ServerisReloadingMessage").replace("&", "§"));
										}
									}else{
										Bukkit.shutdown();
									}
			
								}
							}, 60L);
						}
					}
				}, 0L, 20L);
		}
		else{

			// The start timer is set one above the configured value, so a "Timer to Start" of 30
			// stores 31.
			plugin.high = plugin.getConfig().getInt("Timer to Start") + 1;
	    	for(Player players : Bukkit.getOnlinePlayers()){
				players.setLevel(0);
	    	}
		}
		plugin.inLobby.remove(p);
	}
	
}
