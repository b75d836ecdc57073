/*
 * Sets the server-list ping reply. The player cap is always reported as 2, except in Build state,
 * and the MOTD is taken from MOTDs.yml according to the plugin's State string. If alldatas is
 * false, "No Data" is shown instead.
 */
package Listener;

import java.io.File;

import me.Obdavex.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class LISTENER_ServerPing implements Listener{
	private Main plugin;
	
	public LISTENER_ServerPing(final Main main){
		this.plugin = main;
        this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	/**
	 * MOTDs.yml is read once, when the listener is created, so later edits to the file are not
	 * seen by this instance.
	 */
	File MoTDs = new File("plugins/SuperJump/MOTDs.yml");
	FileConfiguration mtds = YamlConfiguration.loadConfiguration(MoTDs);
	
	@EventHandler
	public void ServerPing(ServerListPingEvent e){
	        e.setMaxPlayers(2);

	        if(plugin.alldatas == false){
	        	e.setMotd("§cNo Data");
		    	return;
	        }
	        
		    if(plugin.State == "Lobby"){
				e.setMotd(mtds.getString("LobbyMode").replace("&", "§"));
			}else if(plugin.State == "InGame"){
				e.setMotd(mtds.getString("InGameMode").replace("&", "§"));
			}else if(plugin.State == "Build"){
				e.setMotd(mtds.getString("BuildMode").replace("&", "§"));
				// In Build state the reported player cap is raised from 2 to 20.
				e.setMaxPlayers(20);
			}else if(plugin.State == "Premium"){
				// The "Premium" state uses the CountdownMode text.
				e.setMotd(mtds.getString("CountdownMode").replace("&", "§"));
			}
		
	    }

}
