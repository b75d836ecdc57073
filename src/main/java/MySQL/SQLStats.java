/*
 * Static helpers that read and write one row per player, keyed by UUID, with WINS, GAMES and
 * DEATHS columns, through Main.mysql's query and update. The table name comes from the Database
 * key in mysql.yml. Each getter and setter first checks the row with playerExist and, if it is
 * missing, creates it with zeros before carrying on.
 */
package MySQL;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.Obdavex.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SQLStats {

	static File mysqlf = new File("plugins/SuperJump/mysql.yml");
	static FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);
	/**
	 * Used as the table name in every statement. It is read once, when the class loads.
	 */
	static String database = mcfg.getString("Database");
	
	/**
	 * Returns true only when a row comes back and its UUID column is non-null. An SQLException
	 * also yields false, just like a missing row.
	 */
	public static boolean playerExist(Player p){
		try{

			String uuid = p.getUniqueId().toString();
            ResultSet rs = Main.mysql.query("SELECT * FROM " + database +" WHERE UUID= '" + uuid + "'");
			  
			if(rs.next() == false){
				return false;
				}else{
					if (rs.getString("UUID") != null){
						return true;	
					}else{
						return false;
						}
				}
			}catch (SQLException ex){
				return false;
				}
		}

	public static void createPlayer(Player p){
        
            String uuid = p.getUniqueId().toString();
            if((!SQLStats.playerExist(p))) {
                // A new row starts with all three counters at 0, written as quoted literals.
                Main.mysql.update("INSERT INTO " + database + "(UUID, WINS, GAMES, DEATHS) VALUES ('" + uuid + "', '0', '0', '0');");
            }
	}
	/**
	 * For a player with no row, the row is created and the recursive call's result is not used, so
	 * 0 is returned, which equals the stored value. A failed read also leaves 0.
	 */
	public static Integer getWins(Player p){
		Integer i = 0;
    
            String uuid = p.getUniqueId().toString();
            if((SQLStats.playerExist(p))) {
                try {
                	
                    ResultSet rs = Main.mysql.query("SELECT * FROM " + database + " WHERE UUID= '" + uuid + "'");
                    // This moves the cursor to the first row. Any exception, including reading
                    // from an empty result, is swallowed and i stays 0.
                    rs.next();
                    i = rs.getInt("WINS");
                } catch(Exception e) {
                }
            } else {
                createPlayer(p);
                if (SQLStats.playerExist(p)) {
                    getWins(p);
                }
            }
        return i;
	}
	/**
	 * Same pattern as getWins, reading the DEATHS column.
	 */
	public static Integer getDeaths(Player p){
		Integer i = 0;
    
            String uuid = p.getUniqueId().toString();
            if((SQLStats.playerExist(p))) {
                try {
                    ResultSet rs = Main.mysql.query("SELECT * FROM " + database + " WHERE UUID= '" + uuid + "'");
                    rs.next();
                    i = rs.getInt("DEATHS");
                } catch(Exception e) {
                }
            } else {
                createPlayer(p);
                if (SQLStats.playerExist(p)) {
                    getDeaths(p);
                }
            }
        return i;
	}
	/**
	 * Same pattern as getWins, reading the GAMES column.
	 */
	public static Integer getGames(Player p){
		Integer i = 0;
    
            String uuid = p.getUniqueId().toString();
            if((SQLStats.playerExist(p))) {
                try {
                    ResultSet rs = Main.mysql.query("SELECT * FROM " + database + " WHERE UUID= '" + uuid + "'");
                    rs.next();
                    i = rs.getInt("GAMES");
                } catch(Exception e) {

                }
            } else {
                createPlayer(p);
                if (SQLStats.playerExist(p)) {
                    getGames(p);
                }
            }
        return i;
	}
	/**
	 * Games is written as a quoted literal. A missing row is created first, then the update is
	 * retried once the row exists.
	 */
	public static void setGames(Player p, Integer Games){
        if (SQLStats.playerExist(p)) {
            String uuid = p.getUniqueId().toString();

            Main.mysql.update("UPDATE " + database + " SET GAMES= '" + Games + "' WHERE UUID= '" + uuid + "';");
        } else {
            createPlayer(p);
            if (SQLStats.playerExist(p)) {
                setGames(p, Games);
            }
        }
	}
	/**
	 * Same flow as setGames, writing the DEATHS column.
	 */
	public static void setDeaths(Player p, Integer Deaths){
        if (SQLStats.playerExist(p)) {
            String uuid = p.getUniqueId().toString();

            Main.mysql.update("UPDATE " + database + " SET DEATHS= '" + Deaths + "' WHERE UUID= '" + uuid + "';");
        } else {
            createPlayer(p);
            if (SQLStats.playerExist(p)) {
                setDeaths(p, Deaths);
            }
        }
	}
	/**
	 * Same flow as setGames, writing the WINS column.
	 */
	public static void setWins(Player p, Integer Wins){
	        if (SQLStats.playerExist(p)) {
	            String uuid = p.getUniqueId().toString();

	            Main.mysql.update("UPDATE " + database + " SET WINS = '" + Wins + "' WHERE UUID= '" + uuid + "';");
	        } else {
	            createPlayer(p);
	            if (SQLStats.playerExist(p)) {
	                setWins(p, Wins);
	            }
	        }
	}
}
