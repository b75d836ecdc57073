/*
 * Toggles a server-wide build mode for holders of superjump.admin through the plugin's shared
 * buildmode flag. Switching on kicks online players lacking that permission, puts everyone online
 * into creative with level 0 and full health and food, calls stopAll and sets State to "Build".
 * Switching off sends the sender to the configured fallback server and shuts the server down.
 */
package Commands;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class COMMAND_Build implements CommandExecutor{
	
	public COMMAND_Build(Main main) {
		this.plugin=main;
	}

	private Main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player can switch build mode; the console's command does nothing, as with /stats.
		if (!(sender instanceof Player)) {return true;}
		Player p = ((Player) sender);
		if(p.hasPermission("superjump.admin")) {
			if(!this.plugin.buildmode) {
					for(Player players: Bukkit.getOnlinePlayers()) {
						if(!players.hasPermission("superjump.admin")) {
							players.kickPlayer("§cBuild mode");
						}
						// Kicked players stay in this loop, so these resets run for every online
						// player.
						players.setLevel(0);
						players.setHealth(20);
						players.setFoodLevel(20);
						players.setGameMode(GameMode.CREATIVE);
					}
					plugin.stopAll();
					plugin.buildmode = true;
					p.sendMessage("§aBuild-Mode §2activated!");
					plugin.State = "Build";
					return true;
			}else {
				p.sendMessage("§aBuild-Mode §4deactivated!");
				p.sendMessage("§cNow the Server will restart!");
				p.sendMessage("§cSaving all Datas...!");
				// The delay is 60 ticks, which is three seconds at the standard 20 ticks per
				// second, leaving time for the messages above to arrive.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
					
					@Override
					public void run() {
						try {
	                        ByteArrayOutputStream b = new ByteArrayOutputStream();
	                        DataOutputStream out = new DataOutputStream(b);
	                           
	                        out.writeUTF("Connect");
	                        out.writeUTF(plugin.getConfig().getString("Fallbackserver"));
	                           
	                        // The BungeeCord Connect message carries the subcommand and then the
	                        // server name as UTF strings; only the sender is moved.
	                        p.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
	                    } catch (Exception e){ }
						Bukkit.getServer().shutdown();
					}
				}, 60);
				return true;
			}
		}else {
			File file2 = new File("plugins/SuperJump/messages.yml");
			FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
			p.sendMessage(cfg2.getString("NoPermission").replace("&", "§"));
			return true;
		}
	}
}
