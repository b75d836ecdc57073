package ChatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Registers itself in the constructor, so creating one instance is enough to start receiving chat
 * events.
 */
public class CHAT_Chat implements Listener{
	
	public CHAT_Chat(Main main) {
		this.plugin=main;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	// Chat events come on async threads and the removal on the main thread, so the list is
	// synchronized.
	List<Player> cooldown = Collections.synchronizedList(new ArrayList<>());

	private Main plugin;
	
	File Chat = new File("plugins/SuperJump/chat.yml");
	/**
	 * Loaded once, when the listener is created; later edits to chat.yml do not reach the checks
	 * below, except the cooldown text, which is re-read when it is sent.
	 */
	FileConfiguration cchat = YamlConfiguration.loadConfiguration(Chat);
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String msg = e.getMessage();
		// With chat disabled, every message is cancelled and none of the later checks run.
		if(!cchat.getBoolean("EnableChat")) {
			e.setCancelled(true);
		}else {
			if(cchat.getBoolean("Censor words") == true) {
				File Censored = new File("plugins/SuperJump/deniedWords");
				FileConfiguration bwords = YamlConfiguration.loadConfiguration(Censored);
				for(String w : bwords.getStringList("WordsDenied")) {
					// A match needs one word of the message to equal, ignoring case, a denied entry
					// with its spaces removed.
					if (Arrays.stream(msg.split(" ")).anyMatch(w.replace(" ", "")::equalsIgnoreCase)){
						if(cchat.getBoolean("ReplaceWord")) {
							String[] words = msg.split(" ");
							String newmsg = msg;
							for(String w2 : words){
								if (w2.equalsIgnoreCase((w.replace(" ", "")))){
									newmsg = newmsg.replace(w2, cchat.getString("ReplaceWith"));
								}
							}
							msg = newmsg;
							e.setMessage(newmsg);
					}else {
						e.setCancelled(true);
						p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§") + cchat.getString("MessageBlockedMessage").replace("&", "§"));
						}
					}
				}
			}
			
			if(cchat.getBoolean("EnableChatDesign") == true) {
				// the message is passed as the second format argument so '%' in chat text is not parsed as a format specifier
				e.setFormat(cchat.getString("Chat-Design").replace("%player%", p.getName()).replace("&", "§").replace("%message%", "%2$s"));
			}
			if(cchat.getBoolean("CooldownEnabled") == true) {
				if(cooldown.contains(p)) {
					File Chat = new File("plugins/SuperJump/chat.yml");
					FileConfiguration cchat = YamlConfiguration.loadConfiguration(Chat);
					p.sendMessage(plugin.getConfig().getString("Prefix").replace("&", "§") + cchat.getString("Cooldown Message").replace("&", "§"));
					e.setCancelled(true);
				}else {
					cooldown.add(p);
					// Delay is in ticks at 20 per second, so "Cooldown" is in seconds: 3 gives 60
					// ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						
						@Override
						public void run() {
							cooldown.remove(p);
						}
					}, 20*cchat.getInt("Cooldown"));
				}
			}
		}
	}
}
