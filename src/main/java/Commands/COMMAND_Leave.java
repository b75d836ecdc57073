package Commands;

import me.Obdavex.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class COMMAND_Leave implements CommandExecutor{
	
	public COMMAND_Leave(Main main) {
		this.plugin=main;
	}

	private Main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Assumes the sender is a player, as the other commands do.
		Player p = (Player) sender;
		plugin.removeLists(p);
		plugin.connect(p);
		return true;
	}
}
