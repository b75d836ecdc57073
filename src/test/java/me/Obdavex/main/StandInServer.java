package me.Obdavex.main;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

/**
 * Runs the stand-in server (stubs/target/server.jar, as the README starts it) in a scratch server
 * folder with the plugin jar built from target/classes, feeds it console lines and returns what it
 * printed. Also reads and writes the plugin's files and the stats table in MariaDB.
 */
class StandInServer {

	static final String ARENA = """
			Lobby: {'': {world: world, x: 1.5, y: 70.0, z: 1.5, yaw: 0.0, pitch: 0.0}}
			Pos1: {'': {world: world, x: 10.5, y: 64.0, z: 0.5, yaw: 0.0, pitch: 0.0}}
			Pos2: {'': {world: world, x: 20.5, y: 64.0, z: 0.5, yaw: 0.0, pitch: 0.0}}
			Arena Builder: Bob
			""";
	/** Two players join, the countdown (Timer to Start 15) ends and the warm-up runs to GO. */
	static final String[] GAME = { "join Alice", "join Bob", "tick 301", "tick 61" };

	final Path dir;
	boolean vault;

	StandInServer(Path dir) throws IOException {
		this.dir = dir;
		jar(new String(Files.readAllBytes(Paths.get("target/classes/plugin.yml")), StandardCharsets.UTF_8));
		clearStats();
	}

	/** An arena that is set up, and a config.yml from an earlier start (so scoreboard.yml is written). */
	static StandInServer arena(Path dir, String... config) throws IOException {
		StandInServer server = new StandInServer(dir);
		server.write("arena.yml", ARENA);
		server.write("config.yml", "Timer to Start: 15\n" + String.join("\n", config));
		return server;
	}

	void jar(String pluginYml) throws IOException {
		Path classes = Paths.get("target/classes");
		Files.createDirectories(dir.resolve("plugins"));
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dir.resolve("plugins/SuperJump.jar")));
				Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String name = classes.relativize(file).toString().replace('\\', '/');
				out.putNextEntry(new JarEntry(name));
				out.write(name.equals("plugin.yml") ? pluginYml.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
			}
		}
	}

	String run(String... lines) throws Exception {
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-jar", Paths.get("stubs/target/server.jar").toAbsolutePath().toString()));
		if (vault) {
			command.add("vault");
		}
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		return output;
	}

	Path file(String name) {
		return dir.resolve("plugins/SuperJump/" + name);
	}

	String read(String name) throws IOException {
		return Files.readString(file(name));
	}

	void write(String name, String content) throws IOException {
		Files.createDirectories(file(name).getParent());
		Files.writeString(file(name), content);
	}

	static String uuid(String player) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8)).toString();
	}

	static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/SuperJump", "root", "");
	}

	static void clearStats() {
		try (Connection con = db()) {
			con.createStatement().executeUpdate("DELETE FROM SuperJump");
		} catch (SQLException e) {
			// No table yet: the plugin creates it.
		}
	}

	/** WINS, GAMES or Deaths of the player's row, or -1 without a row. */
	static int stat(String player, String column) throws SQLException {
		try (Connection con = db(); PreparedStatement query = con.prepareStatement("SELECT * FROM SuperJump WHERE UUID = ?")) {
			query.setString(1, uuid(player));
			ResultSet rs = query.executeQuery();
			return rs.next() ? rs.getInt(column) : -1;
		}
	}
}
