/*
 * Answers /stats only when ActivateStatsCommand is true in mysql.yml, which is reread on every
 * call. A player with no arguments gets their wins, deaths and games from SQLStats, sent through
 * the message templates in messages.yml. Any other argument count gets a usage line, and every
 * path returns true.
 */
package Commands;

import MySQL.SQLStats;

import java.io.File;

import me.Obdavex.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class COMMAND_Stats implements CommandExecutor{

	public COMMAND_Stats(Main main) {
		this.plugin=main;
	}
	
	private Main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File mysqlf = new File("plugins/SuperJump/mysql.yml");
		FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);
		if(mcfg.getBoolean("ActivateStatsCommand")) {
			if (!(sender instanceof Player)) {return true;}
			Player p = (Player) sender;
			File file = new File("plugins/SuperJump/messages.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			if (args.length == 0) {
				try {
					p.sendMessage(this.plugin.getConfig().getString("Prefix").replace("&", "§") + cfg.getString("LoadingStats").replace("&", "§"));
					int wins = SQLStats.getWins(p);
					int deaths = SQLStats.getDeaths(p);
					int games = SQLStats.getGames(p);
					// Sends the seven templates Stats1 to Stats7, each with %winner%, %games% and
					// %deaths% filled in wherever the template uses them.
					for(int i = 1; i < 8; i++) {
						p.sendMessage(cfg.getString("Stats"+i).replace("&", "§").replace("%winner%", String.valueOf(wins)).replace("%games%", String.valueOf(games)).replace("%deaths%", String.valueOf(deaths)));
					}
				return true;	
				}catch(Exception e) {
					p.sendMessage(this.plugin.getConfig().getString("Prefix").replace("&", "§") + cfg.getString("NoDataConnectionMySQL").replace("&", "§"));
					return true;
				}
			}else {
				p.sendMessage("§c/stats");
				return true;
			}
		}else {
			return true;
		}
	}
}
