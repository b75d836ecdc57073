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
		// Only a player can leave; the console's command does nothing, as with /stats.
		if (!(sender instanceof Player)) {return true;}
		Player p = (Player) sender;
		plugin.removeLists(p);
		plugin.connect(p);
		return true;
	}
}
