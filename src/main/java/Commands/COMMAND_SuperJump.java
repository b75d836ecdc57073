/*
 * Handles admin setup of arena.yml, which is reloaded from disk on each call and saved after each
 * change. One argument of setpos1, setpos2 or setlobby stores the player's current world name,
 * coordinates, yaw and pitch under that key's prefix. setbuilder with a name stores the name as
 * "Arena Builder". Any other subcommand or argument count shows plugin.sendHelp, and non-admins
 * get the NoPermission text from messages.yml.
 */
package Commands;

import java.io.File;
import java.io.IOException;

import me.Obdavex.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class COMMAND_SuperJump implements CommandExecutor{
	
	public COMMAND_SuperJump(Main main) {
		this.plugin=main;
	}

	private Main plugin;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File file = new File("plugins/SuperJump/arena.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Only a player has a location; the console's command does nothing, as with /stats.
		if (!(sender instanceof Player)) {return true;}
		Player p = (Player) sender;
			if(p.hasPermission("superjump.admin")) {
				// Prefix comes from the main config with & colour codes turned into § so it
				// renders as formatting in chat.
				String Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
				if(args.length==1) {
					if(args[0].equalsIgnoreCase("setpos1")) {
						String world = p.getWorld().getName();
						double x = p.getLocation().getX();
						double y = p.getLocation().getY();
						double z = p.getLocation().getZ();
						// Yaw and pitch are floats on the location and are stored widened to
						// double.
						double yaw = p.getLocation().getYaw();
						double pitch = p.getLocation().getPitch();
						// Keys are built as prefix, "..", field, for example "Pos1..world";
						// whatever reads these positions must use the same paths.
						cfg.set("Pos1"+".."+"world",world);
						cfg.set("Pos1"+".."+"x",x);
						cfg.set("Pos1"+".."+"y",y);
						cfg.set("Pos1"+".."+"z",z);
						cfg.set("Pos1"+".."+"yaw",yaw);
						cfg.set("Pos1"+".."+"pitch",pitch);
						try {
							// If saving fails, the values exist only in memory and are lost when
							// the file is reloaded on the next call, and the success message is
							// not sent.
							cfg.save(file);
						} catch (IOException e) {
							p.sendMessage("§cError!");
							return true;
						}
						p.sendMessage(Prefix + "§bPos1 was set §a§lsuccessfully§c!");
						return true;
					}else if(args[0].equalsIgnoreCase("setpos2")) {
						String world = p.getWorld().getName();
						double x = p.getLocation().getX();
						double y = p.getLocation().getY();
						double z = p.getLocation().getZ();
						double yaw = p.getLocation().getYaw();
						double pitch = p.getLocation().getPitch();
						cfg.set("Pos2"+".."+"world",world);
						cfg.set("Pos2"+".."+"x",x);
						cfg.set("Pos2"+".."+"y",y);
						cfg.set("Pos2"+".."+"z",z);
						cfg.set("Pos2"+".."+"yaw",yaw);
						cfg.set("Pos2"+".."+"pitch",pitch);
						try {
							cfg.save(file);
						} catch (IOException e) {
							p.sendMessage("§cError!");
							return true;
						}
						p.sendMessage(Prefix + "§bPos2 was set §a§lsuccessfully§c!");
						return true;
					}else if(args[0].equalsIgnoreCase("setlobby")) {
						String world = p.getWorld().getName();
						double x = p.getLocation().getX();
						double y = p.getLocation().getY();
						double z = p.getLocation().getZ();
						double yaw = p.getLocation().getYaw();
						double pitch = p.getLocation().getPitch();
						cfg.set("Lobby"+".."+"world",world);
						cfg.set("Lobby"+".."+"x",x);
						cfg.set("Lobby"+".."+"y",y);
						cfg.set("Lobby"+".."+"z",z);
						cfg.set("Lobby"+".."+"yaw",yaw);
						cfg.set("Lobby"+".."+"pitch",pitch);
						try {
							cfg.save(file);
						} catch (IOException e) {
							p.sendMessage("§cError!");
							return true;
						}
						p.sendMessage(Prefix + "§bLobby was set §a§lsuccessfully§c!");
						return true;
					}else {
						plugin.sendHelp(p);
						return true;
					}
				}else if(args.length==2){
					if(args[0].equalsIgnoreCase("setbuilder")) {
						// The name is stored as typed, with no check that such a player exists.
						cfg.set("Arena Builder", args[1]);
						try {
							cfg.save(file);
						} catch (IOException e) {
							p.sendMessage("§cError!");
							return true;
						}
						p.sendMessage(Prefix + "§bBuilder was set §a§lsuccessfully§c! §7[§6§l"+args[1]+"§7]");
						return true;
					}else {
						plugin.sendHelp(p);
						return true;
					}
				}else {
					plugin.sendHelp(p);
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
