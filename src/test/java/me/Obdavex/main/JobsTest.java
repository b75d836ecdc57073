/*
 * Drives the plugin end to end through StandInServer: each test builds a server folder, either
 * plain or with an arena and extra config lines via arena, then feeds it console lines such as
 * join, cmd, move, tick and ping. It checks the printed output, the plugin's YAML files and the
 * SuperJump stats table. Every run starts a new server process, so state carries from one run to
 * the next only through files in the temp folder and the database. The StandInServer constructor
 * empties the stats table first. RulesTest reuses the static helpers lines, assertHas and count.
 */
package me.Obdavex.main;

import static me.Obdavex.main.StandInServer.GAME;
import static me.Obdavex.main.StandInServer.stat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of ../shared/JOBS.md, driving the plugin through the stand-in server. */
class JobsTest {

	/**
	 * JUnit gives each test a fresh empty folder here, so files written by one test never reach
	 * another, while successive run calls within one test share them.
	 */
	@TempDir
	Path dir;

	/**
	 * Appends console lines to a script such as GAME; for example, lines(GAME, "ping") gives the
	 * four GAME lines and then "ping", and nesting builds longer scripts as in job11.
	 */
	static String[] lines(String[] first, String... more) {
		return Stream.concat(Arrays.stream(first), Arrays.stream(more)).toArray(String[]::new);
	}

	/**
	 * Matches substrings, not whole lines, so an expected text may be the head, middle or tail of
	 * a printed line; a failure shows the missing text and the whole output.
	 */
	static void assertHas(String output, String... expected) {
		for (String line : expected) {
			assertTrue(output.contains(line), () -> "missing: " + line + "\n" + output);
		}
	}

	/**
	 * Counts lines starting with the prefix, so "[ping]" counts every ping answer whatever MOTD it
	 * shows.
	 */
	static long count(String output, String line) {
		return output.lines().filter(l -> l.startsWith(line)).count();
	}

	/**
	 * One run covers the first start, an op's bare /superjump (which prints help), a ping before
	 * any arena exists ("No Data") and stop. FinishBlock 57 is DIAMOND_BLOCK's id in Material, the
	 * block job11 finishes on.
	 */
	@Test
	void job01StartWritesTheFilesRegistersAndStopClosesMySql() throws Exception {
		StandInServer server = new StandInServer(dir);
		String out = server.run("join Alice op", "cmd Alice /superjump", "ping", "stop");
		for (String file : List.of("config.yml", "MOTDs.yml", "allowedcommands.yml", "Sounds.yml", "mysql.yml", "chat.yml",
				"deniedWords", "messages.yml")) {
			assertTrue(Files.exists(server.file(file)), file);
		}
		// The default design is Fails, the board job07 shows.
		assertTrue(server.read("scoreboard.yml").contains("Design: Fails"));
		assertHas(server.read("config.yml"), "FinishBlock: 57", "Fallbackserver: lobby");
		assertHas(server.read("allowedcommands.yml"), "- stats", "- leave", "- build");
		assertHas(out, "§9[MySQL] §2Connected!", "§4No Data's", "[Alice] §c/superjump setpos1 - Set the Spawn for Player 1",
				"[ping] §cNo Data | max 2", "Connection closed!");
		// Server.stop prints [shutdown] after disabling the plugins, so the "Connection closed!"
		// line expected above must come from disabling.
		assertTrue(out.endsWith("[shutdown]\n"));
	}

	/**
	 * The plugin.yml in the jar is rewritten with another authors list; the plugin then prints its
	 * message and shuts down before the console's ping is handled, so no [ping] line appears.
	 */
	@Test
	void job01AuthorsWithoutDevAuthorShutTheServerDown() throws Exception {
		StandInServer server = new StandInServer(dir);
		server.jar("name: SuperJump\nmain: me.Obdavex.main.Main\nversion: '1.0'\nauthors: [Someone]\n");
		String out = server.run("ping", "stop");
		assertHas(out, "§4I HATE YOU!!!!", "[shutdown]");
		assertFalse(out.contains("[ping]"));
	}

	/**
	 * Eve, without op, is refused. Alice moves before each command, so Pos1 x is 3, Pos2 x is 5
	 * and Lobby y is 70, and setbuilder stores Bob.
	 */
	@Test
	void job02ArenaSetupStoresPositionsAndBuilder() throws Exception {
		StandInServer server = new StandInServer(dir);
		String out = server.run("join Eve", "cmd Eve /superjump setpos1", "join Alice op", "move Alice 3 65 4", "cmd Alice /superjump setpos1", "move Alice 5 65 4",
				"cmd Alice /superjump setpos2", "move Alice 7 70 4", "cmd Alice /superjump setlobby",
				"cmd Alice /superjump setbuilder Bob", "cmd Alice /superjump setspawn");
		// Each location sits under a section with an empty name, so "Pos1..x" reads Pos1, then '',
		// then x; ARENA in StandInServer has the same shape.
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(server.file("arena.yml").toFile());
		assertEquals(3.0, arena.getDouble("Pos1..x"));
		assertEquals(5.0, arena.getDouble("Pos2..x"));
		assertEquals(70.0, arena.getDouble("Lobby..y"));
		assertEquals("world", arena.getString("Lobby..world"));
		assertEquals("Bob", arena.getString("Arena Builder"));
		assertHas(out, "[Alice] §7[§3SuperJump§7] §bLobby was set §a§lsuccessfully§c!",
				"[Alice] §c/superjump setbuilder <Builder of the Map> - Set the Builder of the Map",
				"[Eve] §cYou don't have enough permission!");
	}

	/**
	 * Eve is online when Admin turns build mode on and is kicked, and Carl, joining later, is
	 * kicked with another text. Two players are online after tick 40, yet no countdown starts. The
	 * second /build ends the mode. The ping after tick 59 is still answered; one tick more gives
	 * 60 ticks, three seconds, after which the fallback connect and shutdown come. The third ping
	 * therefore finds the server stopped, leaving two [ping] lines.
	 */
	@Test
	void job03BuildModeKicksNonAdminsThenEndsWithFallbackAndShutdown() throws Exception {
		String out = StandInServer.arena(dir).run("join Eve", "join Admin op", "cmd Admin /build", "look Admin", "join Carl", "tick 40", "ping",
				"cmd Admin /build", "tick 59", "ping", "tick 1", "ping");
		assertHas(out, "[kick] Eve: §cBuild mode", "[Admin] §aBuild-Mode §2activated!", "[look] Admin world 1.5 70.0 1.5 CREATIVE",
				"[kick] Carl: §cBuild Mode!", "[ping] §cBuild | max 20", "[Admin] §cNow the Server will restart!", "[Admin] BungeeCord: Connect lobby");
		assertFalse(out.contains("The Game will start in"), out);
		assertEquals(2, count(out, "[ping]"));
		assertTrue(out.endsWith("[shutdown]\n"));
	}

	/**
	 * The first run only lets the plugin create the table; the row inserted between runs gives
	 * Alice 3 wins, 7 games and 2 deaths. Bob has no row and sees zeros, and /stats all prints the
	 * usage. GAMES 0 rather than -1 shows /stats left a row for Bob.
	 */
	@Test
	void job04StatsShowTheRowFromMySql() throws Exception {
		StandInServer server = new StandInServer(dir);
		server.run("stop");
		try (Connection con = StandInServer.db();
				PreparedStatement insert = con.prepareStatement("INSERT INTO SuperJump (UUID, WINS, GAMES, Deaths) VALUES (?, ?, ?, ?)")) {
			insert.setString(1, StandInServer.uuid("Alice"));
			insert.setInt(2, 3);
			insert.setInt(3, 7);
			insert.setInt(4, 2);
			insert.executeUpdate();
		}
		String out = server.run("join Alice", "cmd Alice /stats", "join Bob", "cmd Bob /stats", "cmd Bob /stats all");
		assertHas(out, "[Alice] §7[§3SuperJump§7] §cLoading Stats...", "[Alice] §b§l===================================",
				"[Alice] §6Wins: §4§l3", "[Alice] §6Games: §4§l7", "[Alice] §6Deaths: §4§l2", "[Bob] §6Wins: §4§l0",
				"[Bob] §6Deaths: §4§l0", "[Bob] §c/stats");
		assertEquals(0, stat("Bob", "GAMES"));
	}

	/**
	 * COMMAND_Leave removes the player from the plugin's lists and calls connect. After
	 * Fallbackserver is edited between runs, the target changes, so it is read from config.yml at
	 * start.
	 */
	@Test
	void job05LeaveSendsThePlayerToTheFallbackServer() throws Exception {
		StandInServer server = new StandInServer(dir);
		assertHas(server.run("join Alice", "cmd Alice /leave"), "[Alice] BungeeCord: Connect lobby");
		server.write("config.yml", server.read("config.yml").replace("Fallbackserver: lobby", "Fallbackserver: hub"));
		assertHas(server.run("join Alice", "cmd Alice /leave"), "[Alice] BungeeCord: Connect hub");
	}

	/**
	 * The ping answers show max 2, so Carl as third player is kicked. At 20 ticks a second, tick
	 * 100 is 5 seconds, so Bob's quit stops the first 15-second countdown before it reaches 5.
	 * Bob's rejoin starts a second one, giving the count of 2, and only 1 tick follows it, so "§b5
	 * §6seconds" never prints.
	 */
	@Test
	void job06LobbyJoinCapacityAndQuit() throws Exception {
		String out = StandInServer.arena(dir).run("join Alice", "look Alice", "join Bob", "join Carl", "tick 100", "quit Bob",
				"tick 400", "join Bob", "tick 1");
		assertHas(out, "[tp] Alice world 1.5 70.0 1.5", "[run] CONSOLE: weather clear",
				"[look] Alice world 1.5 70.0 1.5 ADVENTURE level 0 health 20.0 food 20 flying false time 5000",
				"§6§lBob §7has joined the Game! [§52§7/§52§7]", "[kick] Carl: §cNo Space!",
				"§6§lBob §7has left the Game! [§51§7/§52§7]");
		assertEquals(2, count(out, "[all] §7[§3SuperJump§7] §6The Game will start in §b15 "));
		assertFalse(out.contains("§b5 §6seconds"));
	}

	/**
	 * The extra config line makes each player run "say go" at GO. Alice goes to Pos1 and Bob to
	 * Pos2 of ARENA. Both boards start at 0 fails, and GAMES is 1 for each after the start.
	 */
	@Test
	void job07GameStartsWithTeleportWarmupCommandsAndScoreboards() throws Exception {
		String out = StandInServer.arena(dir, "ShellCommandsOnBegin: [say go]").run(lines(GAME, "ping"));
		assertHas(out, "§6The Game will start in §b15 §6seconds !", "§6The Game will start in §b1 §6seconds !",
				"[tp] Alice world 10.5 64.0 0.5", "[tp] Bob world 20.5 64.0 0.5", "§2SuperJump started! Teleporting! Starting Warmup...",
				"[all] §7[§3SuperJump§7] §b1§6...", "[all] §7[§3SuperJump§7] §6GO!!!", "[run] Alice: say go", "[run] Bob: say go",
				"[Alice] scoreboard: §cFails | §cAlice§7: §30 |   | §cBob§7: §30", "[ping] §c§lInGame | max 2");
		assertEquals(1, stat("Alice", "GAMES"));
		assertEquals(1, stat("Bob", "GAMES"));
	}

	/**
	 * Tick 301 ends the countdown and starts the warm-up, during which LISTENER_move cancels the
	 * move, so Alice stays at Pos1. After tick 61 the same move goes through to 5.0 64.0 5.0.
	 */
	@Test
	void job08WarmupHoldsPlayersUntilGo() throws Exception {
		String out = StandInServer.arena(dir).run("join Alice", "join Bob", "tick 301", "move Alice 5 64 5", "look Alice", "tick 61",
				"move Alice 5 64 5", "look Alice");
		assertHas(out, "[cancelled] PlayerMoveEvent Alice", "[look] Alice world 10.5 64.0 0.5", "[look] Alice world 5.0 64.0 5.0");
	}

	/**
	 * With PlayerCanGetDamage true, damage 5 lowers Alice's health, and falling to y -1 puts her
	 * back at Pos1 with health 20. Location.getBlock floors 30.5 64 30.5 to the WATER block at 30
	 * 64 30, so Bob is sent back to Pos2. Each return adds one fail on the board and one death in
	 * the table.
	 */
	@Test
	void job09FallsAndWaterSendPlayersBackAndCountDeaths() throws Exception {
		String out = StandInServer.arena(dir, "PlayerCanGetDamage: true").run(lines(GAME, "damage Alice 5", "move Alice 10.5 -1 0.5",
				"look Alice", "setblock 30 64 30 WATER", "move Bob 30.5 64 30.5", "look Bob"));
		assertHas(out, "[look] Alice world 10.5 64.0 0.5 ADVENTURE level 0 health 20.0", "[look] Bob world 20.5 64.0 0.5",
				"[Alice] scoreboard: §cFails | §cAlice§7: §31 |   | §cBob§7: §31");
		assertEquals(1, stat("Alice", "Deaths"));
		assertEquals(1, stat("Bob", "Deaths"));
	}

	/**
	 * A gold block under an iron plate at 10 64 5 is a checkpoint, and Alice at 10.5 64 5.5 floors
	 * onto it. After she moves away and falls, she returns to 10.5 64.0 5.5 instead of Pos1, and
	 * Bob on the same plate gets no checkpoint message.
	 */
	@Test
	void job10CheckpointIsSetOnceAndUsedAfterAFall() throws Exception {
		String out = StandInServer.arena(dir).run(lines(GAME, "setblock 10 63 5 GOLD_BLOCK", "setblock 10 64 5 IRON_PLATE",
				"move Alice 10.5 64 5.5", "move Alice 12 64 8", "move Alice 10.5 -1 0.5", "look Alice", "move Bob 10.5 64 5.5"));
		assertHas(out, "[Alice] §7[§3SuperJump§7] §b§lCheckpoint §2was set §aSuccefully!",
				"[run] CONSOLE: playsound mob.wolf.whine Alice 10.5 64.0 5.5", "[look] Alice world 10.5 64.0 5.5");
		assertFalse(out.contains("[Bob] §7[§3SuperJump§7] §b§lCheckpoint"));
	}

	/**
	 * Bob stands on the diamond block at 20 63 9 under 20.5 64 9.5 and wins, while Alice gets the
	 * bat sound. Both are in the lobby after tick 60. During tick 400 the 10-second restart
	 * countdown runs out, both go to the fallback and the server stops. Only Bob's WINS rises.
	 */
	@Test
	void job11FinishAnnouncesWinnerCountsTheWinAndShutsDown() throws Exception {
		// The builder is set while the server runs, after the listeners were made.
		StandInServer server = StandInServer.arena(dir);
		// The arena has no builder line, so Carl, set by Admin earlier in the same run, is the
		// builder announced; Admin quits before the game so only Alice and Bob play.
		server.write("arena.yml", StandInServer.ARENA.replace("Arena Builder: Bob\n", ""));
		String out = server.run(lines(new String[] { "join Admin op", "cmd Admin /superjump setbuilder Carl", "quit Admin" },
				lines(GAME, "setblock 20 63 9 DIAMOND_BLOCK", "move Bob 20.5 64 9.5", "tick 60", "look Alice", "tick 400")));
		assertHas(out, "[all] §6Winner: §4§lBob", "[all] §6Builder of the Map: §4§lCarl", "playsound random.levelup Bob",
				"playsound mob.bat.death Alice", "[look] Alice world 1.5 70.0 1.5", "[tp] Bob world 1.5 70.0 1.5",
				"§cServer is restarting in 10 Seconds.", "§cServer is restarting in 1 Seconds.", "§cServer restarting now!",
				"[Alice] BungeeCord: Connect lobby", "[Bob] BungeeCord: Connect lobby");
		assertTrue(out.endsWith("[shutdown]\n"));
		assertEquals(1, stat("Bob", "WINS"));
		assertEquals(0, stat("Alice", "WINS"));
	}

	/**
	 * With Max Time 61, the round messages count down from 1 minute; 61 seconds is 1220 ticks, so
	 * tick 1250 after GO is past the limit and the round ends with Alice in the lobby.
	 */
	@Test
	void job12RoundTimeEndsTheRound() throws Exception {
		String out = StandInServer.arena(dir, "Max Time (In Seconds): 61").run(lines(GAME, "tick 1250", "look Alice", "tick 60"));
		assertHas(out, "§6The Round is over in: §b1 §6Minutes", "§6The Round is over in: §b30 §6Seconds",
				"§6The Round is over in: §b1 §6Seconds", "[all] §7[§3SuperJump§7] §cThe Round is over!", "[look] Alice world 1.5 70.0 1.5",
				"[Bob] BungeeCord: Connect lobby");
		assertTrue(out.endsWith("[shutdown]\n"));
	}

	/**
	 * With Shutdown false, the end reloads instead of stopping. Bob's quit mid-game cancels the
	 * round and the restart countdown runs, then the reload kicks Alice. In the game after the
	 * reload (tick 362 is 301 plus 61), she steps on the same plate and gets the checkpoint
	 * message again, giving the count of 2.
	 */
	@Test
	void job13QuitInAGameCancelsItRestoresPlatesAndReloads() throws Exception {
		String out = StandInServer.arena(dir, "Shutdown: false").run(lines(GAME, "setblock 10 63 5 GOLD_BLOCK",
				"setblock 10 64 5 IRON_PLATE", "move Alice 10.5 64 5.5", "quit Bob", "look Alice", "tick 300",
				"join Alice", "join Bob", "tick 362", "move Alice 10.5 64 5.5"));
		assertHas(out, "[look] Alice world 1.5 70.0 1.5", "§4Superjump was cancelled because §6Bob §4left the game!",
				"§cServer is restarting in 10 Seconds.", "[Alice] BungeeCord: Connect lobby", "[reload]",
				"[kick] Alice: §cServer is reloading!");
		assertEquals(2, count(out, "[Alice] §7[§3SuperJump§7] §b§lCheckpoint"));
	}

	/**
	 * In the lobby Alice's hunger change is not cancelled, and her fall to y -5 brings her back to
	 * the lobby point with food still 15. Once the game runs after tick 362, Bob's hunger change
	 * is cancelled.
	 */
	@Test
	void job14LobbyFallAfterAHungerChangeAndHungerInAGame() throws Exception {
		String out = StandInServer.arena(dir).run("join Alice", "hunger Alice 15", "move Alice 0.5 -5 0.5", "look Alice", "join Bob",
				"tick 362", "hunger Bob 3");
		assertHas(out, "[look] Alice world 1.5 70.0 1.5 ADVENTURE level 0 health 20.0 food 15",
				"[cancelled] FoodLevelChangeEvent Bob");
		assertFalse(out.contains("FoodLevelChangeEvent Alice"));
	}

	/**
	 * A ping after each phase shows Waiting with no players, Countdown once two have joined and
	 * InGame once tick 301 ends the countdown.
	 */
	@Test
	void job15MotdFollowsTheState() throws Exception {
		String out = StandInServer.arena(dir).run("ping", "join Alice", "join Bob", "ping", "tick 301", "ping");
		assertHas(out, "[ping] §a§lWaiting... | max 2", "[ping] §6§lCountdown... | max 2", "[ping] §c§lInGame | max 2");
	}

	/**
	 * The % in "100% sure" must come through the format unchanged. "Fuck" alone and inside a
	 * sentence are both cancelled, so the censor finds the word within a message, giving 2
	 * cancelled events.
	 */
	@Test
	void job16ChatFormatAndCensoredWords() throws Exception {
		String out = new StandInServer(dir).run("join Alice", "chat Alice hello 100% sure", "chat Alice Fuck", "chat Alice you Fuck off");
		assertHas(out, "[chat] §aAlice§7 | §2>> §7hello 100% sure", "[Alice] §7[§3SuperJump§7] §cDon't write such words!");
		assertEquals(2, count(out, "[cancelled] AsyncPlayerChatEvent Alice"));
	}

	/**
	 * In the arena lobby, break, place, interact, damage and /spawn are cancelled. /leave, in the
	 * default allowedcommands.yml checked in job01, runs, so exactly one command event is
	 * cancelled.
	 */
	@Test
	void job17ProtectionCancelsWorldChangesDamageAndCommands() throws Exception {
		String out = StandInServer.arena(dir).run("join Alice", "break Alice 1 1 1", "place Alice 1 1 1 GOLD_BLOCK", "interact Alice",
				"damage Alice 3", "cmd Alice /spawn", "cmd Alice /leave");
		assertHas(out, "[cancelled] BlockBreakEvent Alice", "[cancelled] BlockPlaceEvent Alice", "[cancelled] PlayerInteractEvent Alice",
				"[cancelled] EntityDamageEvent Alice", "[cancelled] PlayerCommandPreprocessEvent Alice",
				"[Alice] BungeeCord: Connect lobby");
		assertEquals(1, count(out, "[cancelled] PlayerCommandPreprocessEvent"));
	}

	@Test
	void job18ScoreboardShowsTheConfiguredDesign() throws Exception {
		StandInServer server = StandInServer.arena(dir);
		server.write("scoreboard.yml", "Design: All\n");
		// Games is counted after the scoreboards are drawn, and equal lines ("§c0") share one entry.
		String board = "[Alice] scoreboard: §cStats + Fails | §6Wins |     | §6Games |    | §6Deaths | §c0"
				+ " | §b========== | §cAlice§7: §30 |   | §cBob§7: §30";
		// The blank rows are runs of different numbers of spaces, so each stays a separate entry,
		// unlike the two equal "§c0" lines.
		assertHas(server.run(GAME), board);
		// A database that refuses the plugin's statements gives 0s, and the game goes on.
		server.write("mysql.yml", "Database: information_schema\n");
		assertHas(server.run(GAME), board);
	}

	@Test
	void job19MoneyForCheckpointsAndLeavingAGame() throws Exception {
		StandInServer server = StandInServer.arena(dir, "EConomy-System: true");
		// Makes run pass "vault" to the server process, which then provides the Economy interface
		// the plugin pays through.
		server.vault = true;
		String out = server.run(lines(GAME, "setblock 10 63 5 GOLD_BLOCK", "setblock 10 64 5 IRON_PLATE", "move Alice 10.5 64 5.5",
				"quit Bob", "look Alice"));
		assertTrue(Files.exists(server.file("Vault.yml")));
		assertHas(out, "[Alice] §7[§3SuperJump§7] §2You got §61.0 §2money. §2New Balance: §61.0",
				"[Bob] §7[§3SuperJump§7] §2You lost §610.0 §2money. §2New Balance: §6-10.0", "balance 11.0");
	}
}
