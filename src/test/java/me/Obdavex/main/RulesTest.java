/*
 * Each test writes one of the plugin's YAML files in the temp folder, runs a short console script
 * and matches the output. Several tests rewrite the file between runs, so one server folder is
 * checked under two or three settings. The helpers come from JobsTest, and the GAME script comes
 * from StandInServer.
 */
package me.Obdavex.main;

import static me.Obdavex.main.JobsTest.assertHas;
import static me.Obdavex.main.JobsTest.count;
import static me.Obdavex.main.JobsTest.lines;
import static me.Obdavex.main.StandInServer.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and branches that the jobs rest on, through the stand-in server. */
class RulesTest {

	@TempDir
	Path dir;

	/**
	 * Of the entries [stats, /MSG, gamemode 1, ''], /STATS and /msg bob hi match despite case and
	 * slash, and /gamemode 1 Steve matches the two-word entry. /msgall, /gamemode 2 and the
	 * unlisted /leave are cancelled, giving the count of 3; the empty entry lets nothing through.
	 */
	@Test
	void allowedCommandsMatchWholeWordsIgnoringCaseAndSlashes() throws Exception {
		StandInServer server = StandInServer.arena(dir);
		server.write("allowedcommands.yml", "allowedcommands: [stats, /MSG, gamemode 1, '']\n");
		String out = server.run("join Alice", "cmd Alice /STATS", "cmd Alice /msg bob hi", "cmd Alice /msgall",
				"cmd Alice /gamemode 1 Steve", "cmd Alice /gamemode 2", "cmd Alice /leave");
		assertHas(out, "[Alice] §7[§3SuperJump§7] §cLoading Stats...", "[run] Alice: msg bob hi", "[run] Alice: gamemode 1 Steve");
		assertEquals(3, count(out, "[cancelled] PlayerCommandPreprocessEvent"));
	}

	/**
	 * ReplaceWord turns the word into *. With a 3-second cooldown, the message right after is
	 * refused, which is the single cancelled event. After tick 60, 3 seconds, the same text passes
	 * as "you *". With EnableChat false, every message is cancelled.
	 */
	@Test
	void chatReplacesCensoredWordsWaitsForTheCooldownOrIsOff() throws Exception {
		StandInServer server = new StandInServer(dir);
		server.write("chat.yml", "ReplaceWord: true\nCooldownEnabled: true\nCooldown: 3\n");
		String out = server.run("join Alice", "chat Alice fuck", "chat Alice you fuck", "tick 60", "chat Alice you fuck");
		assertHas(out, "[chat] §aAlice§7 | §2>> §7*", "[Alice] §7[§3SuperJump§7] §cPlease wait before write again!",
				"[chat] §aAlice§7 | §2>> §7you *");
		assertEquals(1, count(out, "[cancelled] AsyncPlayerChatEvent"));
		server.write("chat.yml", "EnableChat: false\n");
		assertHas(server.run("join Alice", "chat Alice hi"), "[cancelled] AsyncPlayerChatEvent Alice");
	}

	/**
	 * A lower-case "stats" still selects the Stats board; an unknown name gives an error board
	 * listing the valid designs.
	 */
	@Test
	void scoreboardStatsDesignAndTheErrorBoard() throws Exception {
		StandInServer server = StandInServer.arena(dir);
		server.write("scoreboard.yml", "Design: stats\n");
		assertHas(server.run(GAME), "[Alice] scoreboard: §cStats | §6Wins |   | §6Games |    | §6Deaths | §c0");
		server.write("scoreboard.yml", "Design: Nothing\n");
		assertHas(server.run(GAME), "[Bob] scoreboard: §cError | §c- All | §c- Stats | §c- Fails | §cAvailable Designs:");
	}

	/**
	 * Alice on a cobweb at y -3 stays there, although job09's fall at y -1 sent her back. With
	 * TpBackInFire true, fire returns her to Pos1, and lava sends Bob to Pos2. Alice's one death
	 * comes from the fire.
	 */
	@Test
	void hazardsFollowTheirSettingsAndACobwebSkipsTheRest() throws Exception {
		String out = StandInServer.arena(dir, "TpBackInFire: true").run(lines(GAME, "setblock 10 -3 0 WEB", "move Alice 10.5 -3 0.5",
				"look Alice", "setblock 10 64 9 FIRE", "move Alice 10.5 64 9.5", "look Alice", "setblock 20 64 9 STATIONARY_LAVA",
				"move Bob 20.5 64 9.5", "look Bob"));
		assertHas(out, "[look] Alice world 10.5 -3.0 0.5", "[look] Alice world 10.5 64.0 0.5", "[look] Bob world 20.5 64.0 0.5");
		assertEquals(1, StandInServer.stat("Alice", "Deaths"));
	}

	/**
	 * Tick 600 is 30 seconds, enough for the 15-second countdown and then the 10-second restart
	 * countdown.
	 */
	@Test
	void tooFewPlayersAtZeroStartTheRestartCountdown() throws Exception {
		// Alice leaves the lists with /leave, Carl fills her place and starts a second countdown;
		// Bob's quit stops only that one, so the first reaches 0 with Carl alone online.
		String out = StandInServer.arena(dir).run("join Alice", "join Bob", "cmd Alice /leave", "join Carl", "quit Alice", "quit Bob",
				"tick 600");
		assertHas(out, "[all] §7[§3SuperJump§7] §cNot enough Players", "§cServer is restarting in 10 Seconds.",
				"§cServer restarting now!", "[Carl] BungeeCord: Connect lobby", "[shutdown]");
		assertFalse(out.contains("SuperJump started!"));
	}

	/**
	 * ActivateStatsCommand false silences /stats. A database that fails to connect gives the MySQL
	 * error at start and a no-connection reply. Enabled false makes /stats return false, so
	 * Server.dispatchCommand prints the bare "/stats".
	 */
	@Test
	void statsSilencedWithoutConnectionOrDisabled() throws Exception {
		StandInServer server = new StandInServer(dir);
		server.write("mysql.yml", "ActivateStatsCommand: false\n");
		assertFalse(server.run("join Alice", "cmd Alice /stats").contains("Loading Stats"));
		server.write("mysql.yml", "Database: Nothing\n");
		assertHas(server.run("join Alice", "cmd Alice /stats"), "§9[MySQL] §4Connection failed",
				"[Alice] §7[§3SuperJump§7] §cNo Connection to the MySQL Database.");
		server.write("mysql.yml", "Enabled: false\n");
		assertHas(server.run("join Alice", "cmd Alice /stats"), "§9[MySQL] §4MySQL Stats was disabled! Reason:", "[Alice] /stats");
	}

	/**
	 * A fresh folder has no arena.yml, so joins get the no-data messages and nothing is cancelled.
	 * In the second run, build mode lets Admin break blocks and run /spawn, and Eve is kicked.
	 */
	@Test
	void lobbyWithoutDataAndInBuildModeProtectsNothing() throws Exception {
		String out = new StandInServer(dir).run("join Admin op", "join Eve", "break Eve 1 1 1");
		assertHas(out, "[Admin] §7[§3SuperJump§7] §cNo Data! Please use /superjump", "[Eve] §7[§3SuperJump§7] §cNo Data! Please contact a Admin!");
		assertFalse(out.contains("[cancelled]"));
		out = StandInServer.arena(dir).run("join Admin op", "cmd Admin /build", "join Eve", "break Admin 1 1 1", "cmd Admin /spawn");
		assertHas(out, "[kick] Eve: §cBuild Mode!", "[run] Admin: spawn");
		assertFalse(out.contains("[cancelled]"));
	}

	/**
	 * Both finish-sound options together conflict, so the plugin writes sendFinishSoundToAll false
	 * and goes on loading. With that option alone, both players hear the level-up sound and nobody
	 * hears the bat sound, and Shutdown false ends with a reload that kicks both.
	 */
	@Test
	void finishWithReloadSoundsForAllAndConflictingSoundsFixed() throws Exception {
		StandInServer server = StandInServer.arena(dir, "Shutdown: false");
		server.write("Sounds.yml", "sendFinishSoundToAll: true\nsendOtherSoundToLooser: true\n");
		assertHas(server.run("stop"), "§aFixed! Continue Loading...");
		assertTrue(server.read("Sounds.yml").contains("sendFinishSoundToAll: false"));
		server.write("Sounds.yml", "sendFinishSoundToAll: true\nsendOtherSoundToLooser: false\n");
		String out = server.run(lines(GAME, "setblock 20 63 9 DIAMOND_BLOCK", "move Bob 20.5 64 9.5", "tick 500"));
		assertHas(out, "playsound random.levelup Alice", "playsound random.levelup Bob", "[reload]",
				"[kick] Alice: §cServer is reloading!", "[kick] Bob: §cServer is reloading!");
		assertFalse(out.contains("mob.bat.death"));
	}

	@Test
	void moneyFollowsVaultYmlAndNeedsVault() throws Exception {
		StandInServer server = StandInServer.arena(dir, "EConomy-System: true");
		server.write("Vault.yml", "AddMoneyPerCheckpoint: 0\nAddMoneyPerWin: 10.0\nRemoveMoneyPerDie: 2.0\nAddMessageEnabled: true\n"
				+ "RemoveMessageEnabled: true\nAddMessage: '+%money% =%balance%'\nRemoveMessage: '-%money% =%balance%'\n");
		String[] game = lines(GAME, "setblock 10 63 5 GOLD_BLOCK", "setblock 10 64 5 IRON_PLATE", "move Alice 10.5 64 5.5",
				"move Alice 10.5 -1 0.5", "setblock 20 63 9 DIAMOND_BLOCK", "move Bob 20.5 64 9.5", "look Alice");
		String out = server.run(game);
		assertHas(out, "§c§lVault not found! Money-System deactivated!");
		assertFalse(out.contains("=0.0"));
		server.vault = true;
		out = server.run(game);
		assertHas(out, "[Alice] §7[§3SuperJump§7] -2.0 =-2.0", "[Bob] §7[§3SuperJump§7] +10.0 =10.0", "balance -2.0");
		assertEquals(2, count(out, "[Alice] §7[§3SuperJump§7] "));
	}
}
