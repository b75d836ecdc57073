/*
 * Builds and assigns a sidebar scoreboard for one player, with its layout chosen by the Design key
 * in plugins/SuperJump/scoreboard.yml. Each configured line has placeholders filled from SQLStats
 * counts for that player and from per-player fail counts kept in Main.Fails. getFails reads those
 * counts and addFail increments them, so a call to updateScoreboard shows whatever addFail has
 * recorded so far.
 */
package Scoreboard;

import MySQL.SQLStats;

import java.io.File;
import java.util.HashMap;

import me.Obdavex.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardVar {
	
	
	public static void updateScoreboard(Player p) {
		// The YAML file is loaded from disk on every call, so edits to scoreboard.yml show up on
		// the next update without a reload.
		File sfile = new File("plugins/SuperJump/scoreboard.yml");
		FileConfiguration scfg = YamlConfiguration.loadConfiguration(sfile);
		
		
		// The match ignores case, so "fails" or "FAILS" also selects this layout; any value other
		// than Fails, Stats or All falls through to the error board.
		if(scfg.getString("Design").equalsIgnoreCase("Fails")) {
			Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = board.registerNewObjective("aaa", "bbb");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			obj.setDisplayName(scfg.getString("FailsHeader").replace("&", "§"));
		
			// Online players are indexed 0, 1, 2 … in iteration order, so %Player1% and %Fails1%
			// refer to the first player listed and %Player2% and %Fails2% to the second.
			int i = 0;
			HashMap<Integer,String> names = new HashMap<>();
			HashMap<Integer,Player> players = new HashMap<>();
			for(Player splayers : Bukkit.getOnlinePlayers()) {
				names.put(i, splayers.getDisplayName());
				players.put(i, splayers);
				i++;
			}
			
			// Score starts at 17 and drops before each use, so three configured lines get 16, 15
			// and 14; the sidebar sorts by descending score, which keeps them in file order.
			int score = 17;
			for(String line : scfg.getStringList("ScoreboardDesigns...Fails")) {
				score--;
				// SQLStats and getFails are queried again for every line, not once per board; '&'
				// becomes '§' for colour codes, and a missing player name is replaced by an empty
				// string.
				Score s = obj.getScore(line
						.replace("%Wins%", String.valueOf(SQLStats.getWins(p)))
						.replace("&", "§")
						.replace("%Deaths%", String.valueOf(SQLStats.getDeaths(p)))
						.replace("%Games%", String.valueOf(SQLStats.getGames(p)))
						.replace("%Fails1%", String.valueOf(ScoreboardVar.getFails(players.get(0))))
						.replace("%Fails2%", String.valueOf(ScoreboardVar.getFails(players.get(1))))
						.replace("%Player1%", names.getOrDefault(0, ""))
						.replace("%Player2%", names.getOrDefault(1, ""))
						);
				s.setScore(score);
			}
			p.setScoreboard(board);
		}else if(scfg.getString("Design").equalsIgnoreCase("Stats")){
			Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = board.registerNewObjective("aaa", "bbb");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			obj.setDisplayName(scfg.getString("StatsHeader").replace("&", "§"));
			
			int score = 17;
			for(String line : scfg.getStringList("ScoreboardDesigns...Stats")) {
				score--;
				Score s = obj.getScore(line
						.replace("%Wins%", String.valueOf(SQLStats.getWins(p)))
						.replace("&", "§")
						.replace("%Deaths%", String.valueOf(SQLStats.getDeaths(p)))
						.replace("%Games%", String.valueOf(SQLStats.getGames(p)))
						);
				s.setScore(score);
			}
			p.setScoreboard(board);
		}else if(scfg.getString("Design").equalsIgnoreCase("All")) {
			Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = board.registerNewObjective("aaa", "bbb");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			obj.setDisplayName(scfg.getString("AllHeader").replace("&", "§"));
			
			int i = 0;
			HashMap<Integer,String> names = new HashMap<>();
			HashMap<Integer,Player> players = new HashMap<>();
			for(Player splayers : Bukkit.getOnlinePlayers()) {
				names.put(i, splayers.getDisplayName());
				players.put(i, splayers);
				i++;
			}
			
			int score = 17;
			for(String line : scfg.getStringList("ScoreboardDesigns...All")) {
				score--;
				Score s = obj.getScore(line
						.replace("%Wins%", String.valueOf(SQLStats.getWins(p)))
						.replace("&", "§")
						.replace("%Deaths%", String.valueOf(SQLStats.getDeaths(p)))
						.replace("%Games%", String.valueOf(SQLStats.getGames(p)))
						.replace("%Fails1%", String.valueOf(ScoreboardVar.getFails(players.get(0))))
						.replace("%Fails2%", String.valueOf(ScoreboardVar.getFails(players.get(1))))
						.replace("%Player1%", names.getOrDefault(0, ""))
						.replace("%Player2%", names.getOrDefault(1, ""))
						);
				s.setScore(score);
			}
			p.setScoreboard(board);
		}else{
			// Shown when Design names no known layout, listing the accepted values instead of
			// stats.
			Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = board.registerNewObjective("aaa", "bbb");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			obj.setDisplayName("§cError");
			
			Score s = obj.getScore("§cAvailable Designs:");
			Score s2 = obj.getScore("§c- Fails");
			Score s3 = obj.getScore("§c- Stats");
			Score s4 = obj.getScore("§c- All");
			
			// The sidebar sorts descending, so "- All" (3) appears at the top and the "Available
			// Designs:" heading (0) at the bottom.
			s.setScore(0);
			s2.setScore(1);
			s3.setScore(2);
			s4.setScore(3);
			p.setScoreboard(board);
		}
		
		
		
		
		
	}
	
	
	
	
	
	/**
	 * names without an entry count as zero fails.
	 */
	public static Integer getFails(Player p) {
		if(Main.Fails.containsKey(p)) {
			return Main.Fails.get(p);
		}else{
			return 0;
		}
	}
	
	public static void addFail(Player p) {
		// A first fail stores 1; each later fail adds one to the stored count.
		if(Main.Fails.containsKey(p)) {
			Main.Fails.put(p, Main.Fails.get(p)+1);
		}else{
			Main.Fails.put(p, 1);
		}
	}
	
}
