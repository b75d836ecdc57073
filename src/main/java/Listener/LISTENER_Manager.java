package Listener;

import MySQL.SQLStats;

import Scoreboard.ScoreboardVar;

import java.io.File;
import java.util.Locale;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Outside build mode, this blocks world changes, hunger, player damage and commands. During a game
 * it sends players back after hazards or falls, and it records checkpoints.
 */
public class LISTENER_Manager implements Listener {
	// declaring plugin
		private Main plugin;

		public LISTENER_Manager(Main main) {
			plugin = main;

			plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}
		
		
		@EventHandler
		  public void onFood(FoodLevelChangeEvent e)
		  {
		    if (plugin.buildmode == true)
		    {
		      return;
		    }
		    if (plugin.roundRunning == true)
		    {
		      // Outside build mode, food level changes are cancelled during a game.
		      e.setCancelled(true);
		    }
		    return;
		  }
		
		@EventHandler
		  public void onBreak(BlockBreakEvent e)
		  {
		    if (plugin.buildmode == true)
		    {
		      return;
		    }
		    // Breaking and placing are blocked only while alldatas is true.
		    if (plugin.alldatas == true)
		    {
		      e.setCancelled(true);
		    }
		  }
		  
		  @EventHandler
		  public void onPlace(BlockPlaceEvent e)
		  {
		    if (plugin.buildmode == true)
		    {
		      return;
		    }
		    if (plugin.alldatas == true)
		    {
		      e.setCancelled(true);
		    }
		  }
		
		@EventHandler
		  public void pvp(EntityDamageEvent e)
		  {
		    // Only players are covered. With "PlayerCanGetDamage" false, their damage is cancelled
		    // whether or not build mode or a game is active.
		    if (!(e.getEntity() instanceof Player)) {
		      return;
		    }
		    if (!plugin.getConfig().getBoolean("PlayerCanGetDamage")) {
		      e.setCancelled(true);
		    }
		  }
		
		@EventHandler
		public void onLobbyFall(PlayerMoveEvent e){
			//declaring variable p
			Player p = e.getPlayer();
			if(plugin.buildmode == true){
				return;
				}
				
				if(plugin.roundRunning == true){
					return;
				}
				
				// Applies only in the lobby (no game running), at or below "MinY Lobby". The lobby
				// position is read from disk on each such move.
				if(p.getLocation().getY() <= plugin.getConfig().getDouble("MinY Lobby")){
					
					File file = new File("plugins/SuperJump/arena.yml");
					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					// The keys join to "Lobby..world", "Lobby..x" and so on.
					String Lobby =  cfg.getString("Lobby" + "." + ".world");
					double Lobbyx =  cfg.getDouble("Lobby" + "." + ".x");
					double Lobbyy =  cfg.getDouble("Lobby" + "." + ".y");
					double Lobbyz =  cfg.getDouble("Lobby" + "." + ".z");
					double Lobbypitch =  cfg.getDouble("Lobby" + "." + ".pitch");
					double Lobbyyaw =  cfg.getDouble("Lobby" + "." + ".yaw");
					
					Location lobby1= new Location(Bukkit.getWorld(Lobby), Lobbyx, Lobbyy, Lobbyz);
					lobby1.setPitch((float) Lobbypitch);
					lobby1.setYaw((float) Lobbyyaw);
					p.teleport(lobby1);
				}
	}
		
		
		/**
		 * The checks run in a fixed order: cobweb, fire, water, lava, then "MinY". A later check
		 * runs only when the player's block matched none of the earlier types. Standing in a
		 * cobweb with "TpBackInCobweb" off therefore skips all the others.
		 */
		@EventHandler
		public void onFall(PlayerMoveEvent e){
			//declaring variable p
			Player p = e.getPlayer();
			
			//if player is in build mode return
			if(plugin.buildmode == true){
				return;
			}
			
			//if the player is not in a super jump arena return
			if(plugin.roundRunning == false){
				return;
			}
			
			//if it's allowed to tp the player back in cobweb
			if(p.getLocation().getBlock().getType() == Material.WEB){
				// The player goes back to their checkpoint if one is set, otherwise to their
				// Teilung entry. They get full health and food (20), one more death (7 becomes 8),
				// a scoreboard fail and a money loss.
				if(plugin.getConfig().getBoolean("TpBackInCobweb") == true){
					
					//if the checkpoint is null
					if(plugin.checkpoint.get(p) == null){
						
						//teleport the player back to "Teilung"
						   p.teleport(plugin.Teilung.get(p));
						   
						   //reset health and food, set deaths to original deaths + 1
						   p.setHealth(20);
						   p.setFoodLevel(20);
						   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
						   ScoreboardVar.addFail(p);//Add fail to the scoreboard
						   Main.RemoveMoneyDie(p);//Remove money from player
						   
						   
						   for (Player splayers : Bukkit.getOnlinePlayers()) {
							   // Every online player's scoreboard is refreshed.
							   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
			            }
							
					}else{
		
						  //teleport the player back to the checkpoint
						   p.teleport(plugin.checkpoint.get(p));
						   
						   //reset health and food, set deaths to original deaths + 1
						   p.setHealth(20);
						   p.setFoodLevel(20);
						   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
						   ScoreboardVar.addFail(p);//Add fail to the scoreboard
						   Main.RemoveMoneyDie(p);//Remove money from player
						   
						   
						   for (Player splayers : Bukkit.getOnlinePlayers()) {
							   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
			            }
				}
			}
				
			}else{
			
		if(p.getLocation().getBlock().getType() == Material.FIRE){
			if(plugin.buildmode == true){
				return;
			}
			if(plugin.getConfig().getBoolean("TpBackInFire") == true){
				
				 if(plugin.roundRunning == false){
						return;
					}
					if(plugin.checkpoint.get(p) == null){
						//teleport the player back to "Teilung"
						   p.teleport(plugin.Teilung.get(p));
						   
						   //reset health and food, set deaths to original deaths + 1
						   p.setHealth(20);
						   p.setFoodLevel(20);
						   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
						   ScoreboardVar.addFail(p);//Add fail to the scoreboard
						   Main.RemoveMoneyDie(p);//Remove money from player
						   
						   
						   for (Player splayers : Bukkit.getOnlinePlayers()) {
							   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
			            }
							
					}else{
						
						  //teleport the player back to the checkpoint
						   p.teleport(plugin.checkpoint.get(p));
						   
						   //reset health and food, set deaths to original deaths + 1
						   p.setHealth(20);
						   p.setFoodLevel(20);
						   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
						   ScoreboardVar.addFail(p);//Add fail to the scoreboard
						   Main.RemoveMoneyDie(p);//Remove money from player
						   
						   
						   for (Player splayers : Bukkit.getOnlinePlayers()) {
							   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
			            }
				}
			}
		}else{
			
			// Both the flowing and the still water types count.
			if((p.getLocation().getBlock().getType() == Material.WATER) | (p.getLocation().getBlock().getType() == Material.STATIONARY_WATER)){
				if(plugin.buildmode == true){
					return;
				}
				if(plugin.getConfig().getBoolean("TpBackInWater") == true){
					
					 if(plugin.roundRunning == false){
							return;
						}
						if(plugin.checkpoint.get(p) == null){
							//teleport the player back to "Teilung"
							   p.teleport(plugin.Teilung.get(p));
							   
							   //reset health and food, set deaths to original deaths + 1
							   p.setHealth(20);
							   p.setFoodLevel(20);
							   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
							   ScoreboardVar.addFail(p);//Add fail to the scoreboard
							   Main.RemoveMoneyDie(p);//Remove money from player
							   
							  
							   for (Player splayers : Bukkit.getOnlinePlayers()) {
								   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
				            }
								
						}else{
							
							  //teleport the player back to the checkpoint
							   p.teleport(plugin.checkpoint.get(p));
							   
							   //reset health and food, set deaths to original deaths + 1
							   p.setHealth(20);
							   p.setFoodLevel(20);
							   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
							   ScoreboardVar.addFail(p);//Add fail to the scoreboard
							   Main.RemoveMoneyDie(p);//Remove money from player
							   
							  
							   for (Player splayers : Bukkit.getOnlinePlayers()) {
								   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
				            }
					}
				}
			}else{
				// Both the flowing and the still lava types count.
				if((p.getLocation().getBlock().getType() == Material.LAVA) | (p.getLocation().getBlock().getType() == Material.STATIONARY_LAVA)){
					if(plugin.buildmode == true){
						return;
					}
					if(plugin.getConfig().getBoolean("TpBackInLava") == true){
						
						 if(plugin.roundRunning == false){
								return;
							}
							if(plugin.checkpoint.get(p) == null){
								//teleport the player back to "Teilung"
								   p.teleport(plugin.Teilung.get(p));
								   
								   //reset health and food, set deaths to original deaths + 1
								   p.setHealth(20);
								   p.setFoodLevel(20);
								   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
								   ScoreboardVar.addFail(p);//Add fail to the scoreboard
								   Main.RemoveMoneyDie(p);//Remove money from player
								   
								   
								   for (Player splayers : Bukkit.getOnlinePlayers()) {
									   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
					            }
									
							}else{
								
								  //teleport the player back to the checkpoint
								   p.teleport(plugin.checkpoint.get(p));
								   
								   //reset health and food, set deaths to original deaths + 1
								   p.setHealth(20);
								   p.setFoodLevel(20);
								   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
								   ScoreboardVar.addFail(p);//Add fail to the scoreboard
								   Main.RemoveMoneyDie(p);//Remove money from player
								   
								   
								   for (Player splayers : Bukkit.getOnlinePlayers()) {
									   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
					            }
						}
					}
				}else{
					
			
			// The arena fall limit: triggers at or below "MinY".
			if(p.getLocation().getY() <= plugin.getConfig().getDouble("MinY")){
				
				if(plugin.buildmode == true){
					return;
				}
				
				 if(plugin.roundRunning == false){
						return;
					}
				
				//if the checkpoint is null
				if(plugin.checkpoint.get(p) == null){
					
					//teleport the player back to "Teilung"
					   p.teleport(plugin.Teilung.get(p));
					   
					   //set deaths to original deaths + 1, reset health and food
					   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
					   p.setHealth(20);
					   p.setFoodLevel(20);
					   ScoreboardVar.addFail(p);//Add fail to the scoreboard
					   Main.RemoveMoneyDie(p);//Remove money from player
					   
					   
					   for (Player splayers : Bukkit.getOnlinePlayers()) {
						   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
		            }
						
				}else{
					
					  //teleport the player back to the checkpoint
					   p.teleport(plugin.checkpoint.get(p));
					   
					   //reset health and food, set deaths to original deaths + 1
					   p.setHealth(20);
					   p.setFoodLevel(20);
					   SQLStats.setDeaths(p, SQLStats.getDeaths(p) + 1);
					   ScoreboardVar.addFail(p);//Add fail to the scoreboard
					   Main.RemoveMoneyDie(p);//Remove money from player
					   
					   
					   for (Player splayers : Bukkit.getOnlinePlayers()) {
						   ScoreboardVar.updateScoreboard(splayers);//Update the variables of the scoreboard
		            }
				
						
				}
			}
		}}}}
		}
		
		
		/**
		 * A checkpoint is an iron pressure plate standing on a gold block.
		 */
		@EventHandler
		public void onCheck(PlayerMoveEvent e){
			//declaring variable p
			Player p = e.getPlayer();
			
			//if player is in build mode return
			if(plugin.buildmode == true){
				return;
			}
			
			//if the player is not in a super jump arena return
			if(plugin.roundRunning == false){
				  return;
				}
			
			//if the player moves over the checkpoint: set the checkpoint to the player's location
			if(p.getLocation().subtract(0,1,0).getBlock().getType() == Material.GOLD_BLOCK & p.getLocation().getBlock().getType() == Material.IRON_PLATE){
				 if(plugin.roundRunning == false){
						return;
					}
				   // The plate position is stored before the plate becomes air, so the finish
				   // sequence can put it back. Removing it means each plate triggers only once per
				   // round.
				   plugin.destroyedCheck.add(p.getLocation());
					
				
				    p.getLocation().getBlock().setType(Material.AIR);
				    Main.AddMoneyCheckpoint(p);
			//Prefix
			String Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
			
			//messages.yml
			 File msgf = new File("plugins/SuperJump/messages.yml");
			   FileConfiguration msg = YamlConfiguration.loadConfiguration(msgf);
			   if(plugin.checkpoint.get(p) == null){
			      // The checkpoint is the player's position on the plate. A later plate replaces
			      // it.
			      plugin.checkpoint.put(p, p.getLocation());
			      p.sendMessage(Prefix + msg.getString("CheckpointMessage").replace("&","§"));
			      File soundsf = new File("plugins/SuperJump/Sounds.yml");
				   FileConfiguration sounds = YamlConfiguration.loadConfiguration(soundsf);
				   if(sounds.getBoolean("SendPlayerCheckpointSound") == true) {
					   // The sound is played through the console playsound command at the player's
					   // coordinates. It is read from Sounds.yml each time.
					   Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound "+sounds.getString("ReachedCheckpoint")+" " + p.getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
				   }
			   }else{
				      plugin.checkpoint.remove(p);
				      plugin.checkpoint.put(p, p.getLocation());
				       p.sendMessage(Prefix + msg.getString("CheckpointMessage").replace("&","§"));
				       File soundsf = new File("plugins/SuperJump/Sounds.yml");
					   FileConfiguration sounds = YamlConfiguration.loadConfiguration(soundsf);
					   if(sounds.getBoolean("SendPlayerCheckpointSound") == true) {
						   Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound "+sounds.getString("ReachedCheckpoint")+" " + p.getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
					  }
			   
			   }
			}}
		
	
		@EventHandler
		  public void onInteract(PlayerInteractEvent e)
		  {
		    if (plugin.buildmode == true) {
		      return;
		    }
		    if (plugin.alldatas != true) {
		      return;
		    }
		    // All interactions are cancelled while alldatas is true, outside build mode.
		    e.setCancelled(true);
		    return;
		  }
		
		
		
		@EventHandler
		  public void onCommand(PlayerCommandPreprocessEvent e)
		  {
		    // With "BlockCommands" on, outside build mode and while alldatas is true, a command
		    // passes only if it matches an entry in allowedcommands.yml. The list is re-read for
		    // every command.
		    if (plugin.getConfig().getBoolean("BlockCommands") == true)
		    {
		      if (plugin.buildmode == true) {
		        return;
		      }
		      if (plugin.alldatas != true) {
		        return;
		      }
		      File allowedcommands = new File("plugins/SuperJump/allowedcommands.yml");
		      FileConfiguration acmd = YamlConfiguration.loadConfiguration(allowedcommands);
		      for (String Command : acmd.getStringList("allowedcommands")) {
		        if (matchesCommand(e.getMessage(), Command)) {
		          return;
		        }
		      }
		      e.setCancelled(true);
		    }
		  }
		
		/**
		 * Null input matches nothing. Both sides are trimmed and lose one leading '/'. An empty
		 * entry matches nothing. The comparison ignores case. Example: "msg" matches "/MSG bob hi"
		 * but not "/msgall", and "gamemode 1" matches "/gamemode 1 Steve".
		 */
		private static boolean matchesCommand(String message, String allowed) {
			if (message == null || allowed == null) {
				return false;
			}
			String msg = message.trim();
			String cmd = allowed.trim();
			if (msg.startsWith("/")) {
				msg = msg.substring(1);
			}
			if (cmd.startsWith("/")) {
				cmd = cmd.substring(1);
			}
			if (cmd.isEmpty()) {
				return false;
			}
			// Locale.ROOT keeps lowercasing the same whatever the server's default locale.
			msg = msg.toLowerCase(Locale.ROOT);
			cmd = cmd.toLowerCase(Locale.ROOT);
			return msg.equals(cmd) || msg.startsWith(cmd + " ");
		}
			    
	
}
