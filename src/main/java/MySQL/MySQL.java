package MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

/**
 * The JDBC connection to the stats database, over the MySQL driver that the server carries, on
 * MySQL's port 3306. Failures are reported on the console; reads throw, so SQLStats can catch them.
 */
public class MySQL {

	private Connection con;

	public MySQL(String host, String database, String user, String password) {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + database + "?autoReconnect=true", user, password);
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §2Connected!");
		} catch (SQLException e) {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §4Connection failed: " + e.getMessage());
		}
	}

	public void update(String qry) {
		if (con == null) {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §4No connection!");
			return;
		}
		try {
			con.createStatement().executeUpdate(qry);
		} catch (SQLException e) {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §4" + e.getMessage());
		}
	}

	public ResultSet query(String qry) throws SQLException {
		return con.createStatement().executeQuery(qry);
	}

	public void close() {
		try {
			if (con != null) {
				con.close();
				Bukkit.getConsoleSender().sendMessage("§9[MySQL] §2Connection closed!");
			}
		} catch (SQLException e) {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §4" + e.getMessage());
		}
	}
}
