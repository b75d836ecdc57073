/*
 * Runs a jump-race minigame as a Bukkit plugin. On enable it writes default YAML files under
 * plugins/SuperJump, registers the BungeeCord outgoing channel, listeners and commands, and
 * optionally connects to MySQL and a Vault economy. The single instance holds the shared game
 * state: the lobby and freeze lists, checkpoints, fail counts, scheduler task ids and phase flags.
 * The listener and command classes get this state through the `this` passed to their constructors.
 * The static money and sound helpers reread their YAML file on every call. On disable, the MySQL
 * connection is closed when mysql.yml enables it, and every block recorded in destroyedCheck is
 * turned back into an iron plate.
 */
package me.Obdavex.main;

import ChatManager.CHAT_Chat;

import Commands.COMMAND_Build;
import Commands.COMMAND_Leave;
import Commands.COMMAND_Stats;
import Commands.COMMAND_SuperJump;

import Listener.LISTENER_Finish;
import Listener.LISTENER_Join;
import Listener.LISTENER_Manager;
import Listener.LISTENER_Quit;
import Listener.LISTENER_ServerPing;
import Listener.LISTENER_move;

import MySQL.MySQL;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * ANSI escape sequences wrap the System.out lines so that terminals which understand them show
	 * colours. Each coloured span is closed with ANSI_RESET so the colour does not carry into
	 * later console output.
	 */
	public static final String ANSI_RESET = "\u001B[0m";
	public static final String ANSI_BLACK = "\u001B[30m";
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GREEN = "\u001B[32m";
	public static final String ANSI_YELLOW = "\u001B[33m";
	public static final String ANSI_BLUE = "\u001B[34m";
	public static final String ANSI_PURPLE = "\u001B[35m";
	public static final String ANSI_CYAN = "\u001B[36m";
	public static final String ANSI_WHITE = "\u001B[37m";
	/**
	 * Assigned at the very start of onEnable, so it is null until the plugin has been enabled.
	 */
	public static Main instance;
	/**
	 * Assigned only in ConnectMySQL, which runs only when mysql.yml has Enabled set to true.
	 * onDisable checks the same flag before calling close.
	 */
	public static MySQL mysql;
	/**
	 * Stays null unless EConomy-System is true and setupEconomy finds both Vault and a registered
	 * Economy provider. All four money helpers return at once while it is null.
	 */
	public static Economy eco = null;

	@Override
	public void onDisable() {

		// The Enabled flag is read from disk again here rather than remembered from startup, and
		// it alone decides whether close is called.
		File mysqlf = new File("plugins/SuperJump/mysql.yml");
		FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);

		boolean enabled = mcfg.getBoolean("Enabled");

		if (enabled) {
			mysql.close();
		}
		
		// Every recorded location has its block set back to an iron plate when the plugin is
		// disabled. The list is only read here.
		for (Location loc : destroyedCheck) {
			loc.getBlock().setType(Material.IRON_PLATE);
		}


	}
	
	@Override
	public void onEnable() {
		// Set before anything else so that static access through instance works during the rest of
		// startup.
		instance = this;
		
		System.out
				.println(ANSI_GREEN + "================= " + ANSI_RED + "SuperJump " + ANSI_GREEN + "=================" + ANSI_RESET);
		System.out.println(" ");
		System.out.println(ANSI_YELLOW + "           Plugin Created by: " + ANSI_RESET + ANSI_CYAN + "DevAuthor" + ANSI_RESET);
		System.out
				.println(ANSI_YELLOW + "           Plugin version: " + ANSI_RESET + ANSI_CYAN + getDescription().getVersion() + ANSI_RESET);
		System.out.println(" ");
		System.out.println(ANSI_GREEN + "=============================================" + ANSI_RESET);
		File config = new File("plugins/SuperJump/config.yml");
		
		// Checks the author list in the plugin descriptor. If the expected name is missing, it
		// logs two lines and asks the server to shut down, but the rest of onEnable still runs
		// after that call.
		if (!getDescription().getAuthors().contains("DevAuthor")) {
			Bukkit.getConsoleSender().sendMessage("§4CHANGER CHANGER CHANGER");
			Bukkit.getConsoleSender().sendMessage("§4I HATE YOU!!!!");
			Bukkit.shutdown();

		}

		System.out.println(ANSI_RED + "Loading configuration files..." + ANSI_RESET);
		// Both branches run the same loads and differ only in the console text. loadConfig and
		// loadScoreboard create missing files and keys themselves.
		if (config.exists()) {
			loadConfig();
			loadScoreboard();
			System.out.println(ANSI_GREEN + "Done!" + ANSI_RESET);
		} else {
			System.out.println(ANSI_BLUE + "No Config exists! Creating..." + ANSI_RESET);
			loadConfig();
			loadScoreboard();
			System.out.println(ANSI_GREEN + "Done!" + ANSI_RESET);
		}
		// Read again now that the defaults are added, so a fresh install also starts at 16.
		high = getConfig().getInt("Timer to Start") + 1;

		System.out.println(ANSI_RED + "Loading Listener..." + ANSI_RESET);
		// The outgoing "BungeeCord" channel must be registered before connect sends plugin
		// messages on it.
		getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// Each listener and the chat handler is constructed with this plugin, so all of them share
		// its fields.
		registerEvents();
		System.out.println(ANSI_GREEN + "Done!" + ANSI_RESET);
		System.out.println(ANSI_RED + "Loading Commands..." + ANSI_RESET);
		loadingCommands();
		System.out.println(ANSI_GREEN + "Done!" + ANSI_RESET);

		Bukkit.getConsoleSender().sendMessage("§9[MySQL] §2Checking MySQL.yml...");

		File mysqlf = new File("plugins/SuperJump/mysql.yml");
		FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);

		boolean enabled = mcfg.getBoolean("Enabled");

		// The stats command gets an executor only in this branch, and only after ConnectMySQL has
		// assigned mysql.
		if (enabled) {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §2Connecting...");
			ConnectMySQL();
			Bukkit.getConsoleSender().sendMessage("§4Register Command §e[Stats]§4...");
			COMMAND_Stats statsCommand = new COMMAND_Stats(this);
			getCommand("stats").setExecutor(statsCommand);
			Bukkit.getConsoleSender().sendMessage("§2Done!");
		} else {
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §4MySQL Stats was disabled! Reason:");
			Bukkit.getConsoleSender().sendMessage("§9[MySQL] §3Disabled in the MySQL.yml!");
		}

		Bukkit.getConsoleSender().sendMessage("§cChecking Data's...");
		// cfg here is the arena.yml field loaded when the object was built. All four keys must be
		// present for alldatas to be true. The single & evaluates every contains call before
		// combining the results.
		if ((cfg.contains("Pos1") & cfg.contains("Pos2") & cfg.contains("Lobby") & cfg.contains("Arena Builder"))) {
			alldatas = true;
			Bukkit.getConsoleSender().sendMessage("§aAll Data's available!");
		} else {
			alldatas = false;
			Bukkit.getConsoleSender().sendMessage("§4No Data's");
		}
		
		// The prefix is converted only in this branch, with & turned into the § colour marker. For
		// example, "&7[&3SuperJump&7] " becomes "§7[§3SuperJump§7] ".
		if (getConfig().getBoolean("EConomy-System")) {
			setupEconomy();
			Prefix = getConfig().getString("Prefix").replace("&", "§");
		}

	}

	/**
	 * Reads the host, database, user and password from mysql.yml and opens the connection.
	 */
	private void ConnectMySQL() {

		File mysqlf = new File("plugins/SuperJump/mysql.yml");
		FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);

		String host = mcfg.getString("Host");
		String database = mcfg.getString("Database");
		String user = mcfg.getString("Username");
		String password = mcfg.getString("Password");

		mysql = new MySQL(host, database, user, password);
		// The table name is the configured database value. With the default "SuperJump", this runs
		// CREATE TABLE IF NOT EXISTS SuperJump(...). IF NOT EXISTS makes repeated startups leave
		// an existing table and its rows alone.
		mysql.update("CREATE TABLE IF NOT EXISTS " + database + "(UUID varchar(64), WINS int, GAMES int, Deaths int)");
	}

	/**
	 * These initialisers run when the plugin object is constructed, before onEnable. arena.yml is
	 * read once at that point and is not reloaded anywhere in this class.
	 */
	File file = new File("plugins/SuperJump/arena.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	/**
	 * Players waiting in the lobby. removeLists takes players out of this list and NotMove.
	 */
	public ArrayList<Player> inLobby = new ArrayList<Player>();
	public ArrayList<Player> NotMove = new ArrayList<Player>();
	/**
	 * Per-player locations held in memory only, keyed by the Player object.
	 */
	public HashMap<Player, Location> checkpoint = new HashMap<Player, Location>();
	public HashMap<Player, Location> Teilung = new HashMap<Player, Location>();
	/**
	 * Static per-player fail counts, reachable without the instance.
	 */
	public static HashMap<Player, Integer> Fails = new HashMap<Player, Integer>();
	/**
	 * Block locations to restore to iron plates in onDisable.
	 */
	public List<Location> destroyedCheck = new ArrayList<>();
	public boolean alldatas = false;
	public boolean inGame = false;
	public boolean roundRunning = false;
	public String State = "Lobby";
	/**
	 * The world name is read once at construction from the key "Lobby..world". setup uses it to
	 * build the lobby location.
	 */
	String world = cfg.getString("Lobby..world");
	/**
	 * countdown, notmove and round hold scheduler task ids, which stopAll cancels.
	 */
	public int countdown;
	public int notmove;
	/**
	 * Computed when the plugin object is constructed and again in onEnable once the defaults are
	 * added, so later edits to "Timer to Start" need a restart. With the default of 15 this holds 16.
	 */
	public int high = getConfig().getInt("Timer to Start") + 1;
	public int round;
	public boolean buildmode = false;
	public static String Prefix;
	public static boolean joinable = true;

	/**
	 * getCommand returns null for a command not declared in plugin.yml, so superjump, leave and
	 * build must all be declared there.
	 */
	private void loadingCommands() {
		COMMAND_SuperJump superJumpCommand = new COMMAND_SuperJump(this);
		getCommand("superjump").setExecutor(superJumpCommand);

		COMMAND_Leave leaveCommand = new COMMAND_Leave(this);
		getCommand("leave").setExecutor(leaveCommand);
		
		COMMAND_Build buildCommand = new COMMAND_Build(this);
		getCommand("build").setExecutor(buildCommand);
		
	}

	/**
	 * The constructed objects are not kept in fields; each one only receives the plugin reference.
	 */
	private void registerEvents() {
		new LISTENER_Join(this);
		new LISTENER_Quit(this);
		new LISTENER_ServerPing(this);
		new LISTENER_move(this);
		new LISTENER_Finish(this);
		new LISTENER_Manager(this);
		new CHAT_Chat(this);
	}

	/**
	 * Each section follows the same pattern: load the file, add defaults, set copyDefaults(true),
	 * then save. Missing keys get written while values already on disk are kept. Save failures are
	 * swallowed, except for Sounds.yml, which logs a line.
	 */
	public void loadConfig() {

		// This is the same author check as in onEnable. It runs again here and once more halfway
		// through this method.
		if (!getDescription().getAuthors().contains("DevAuthor")) {
			Bukkit.getConsoleSender().sendMessage("§4CHANGER CHANGER CHANGER");
			Bukkit.getConsoleSender().sendMessage("§4I HATE YOU!!!!");
			Bukkit.shutdown();

		}

		// Config //
		getConfig().addDefault("Prefix", "&7[&3SuperJump&7] ");
		getConfig().addDefault("LobbyWorldName", "world");
		getConfig().addDefault("GameWorldName", "world");
		getConfig().addDefault("Fallbackserver", "lobby");
		getConfig().addDefault("MinY", 0.0);
		getConfig().addDefault("MinY Lobby", 0.0);
		getConfig().addDefault("TpBackInWater", true);
		getConfig().addDefault("TpBackInLava", true);
		getConfig().addDefault("TpBackInFire", false);
		getConfig().addDefault("TpBackInCobweb", false);
		getConfig().addDefault("RainInLobby", false);
		getConfig().addDefault("RainInGame", false);
		getConfig().addDefault("TimeInLobby", 5000);
		getConfig().addDefault("TimeInGame", 5000);
		getConfig().addDefault("Timer to Start", 15);
		getConfig().addDefault("WarmupPhase", true);
		getConfig().addDefault("Max Time (In Seconds)", 600);
		getConfig().addDefault("Show Join", true);
		getConfig().addDefault("Show Quit", true);
		getConfig().addDefault("PlayerCanGetDamage", false);
		getConfig().addDefault("FinishBlock", 57);
		getConfig().addDefault("Shutdown", true);
		getConfig().addDefault("EConomy-System", false);
		getConfig().addDefault("BlockCommands", true);
		// saveConfig writes config.yml with every default that was missing, so a fresh install
		// gets the full key set on disk.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// MOTDs configurations //

		File MoTDs = new File("plugins/SuperJump/MOTDs.yml");
		FileConfiguration mtds = YamlConfiguration.loadConfiguration(MoTDs);

		mtds.addDefault("CountdownMode", "&6&lCountdown...");
		mtds.addDefault("InGameMode", "&c&lInGame");
		mtds.addDefault("LobbyMode", "&a&lWaiting...");
		mtds.addDefault("BuildMode", "&cBuild");

		mtds.options().copyDefaults(true);

		try {
			mtds.save(MoTDs);
		} catch (IOException e) {
		}

		// Allowed Command configurations //

		File allowedcommands = new File("plugins/SuperJump/allowedcommands.yml");
		FileConfiguration acmd = YamlConfiguration.loadConfiguration(allowedcommands);

		// getStringList gives the existing list, or an empty one when the key is absent. The three
		// command names are appended and the result becomes the default. That default only lands
		// on disk when the key is missing, so a stored list is kept as it is.
		List<String> allowedcommandsList = acmd.getStringList("allowedcommands");
		allowedcommandsList.add("stats");
		allowedcommandsList.add("leave");
		allowedcommandsList.add("build");

		acmd.addDefault("allowedcommands", allowedcommandsList);

		acmd.options().copyDefaults(true);

		try {
			acmd.save(allowedcommands);
		} catch (IOException e) {
		}

		// Sound configurations //
		File soundsf = new File("plugins/SuperJump/Sounds.yml");
		FileConfiguration sounds = YamlConfiguration.loadConfiguration(soundsf);

		sounds.addDefault("CountdownSoundEnable", true);
		sounds.addDefault("CountdownSound", "note.pling");
		sounds.addDefault("SendPlayerCheckpointSound", true);
		sounds.addDefault("ReachedCheckpoint", "mob.wolf.whine");
		sounds.addDefault("SendPlayerFinishSound", true);
		sounds.addDefault("FinishSound", "random.levelup");
		sounds.addDefault("sendFinishSoundToAll", false);
		sounds.addDefault("LooserSound", "mob.bat.death");
		sounds.addDefault("sendOtherSoundToLooser", true);

		sounds.options().copyDefaults(true);

		try {
			sounds.save(soundsf);
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§cError: §eSounds.yml crashed!");
		}

		// The rewrite happens only when all three flags are true. In that case
		// sendFinishSoundToAll becomes false and sendOtherSoundToLooser stays true, which selects
		// the winner-and-loser branch of sendFinishSound. The mixed & and && give the same result
		// as && here, since every operand is a plain boolean.
		if (sounds.getBoolean("sendFinishSoundToAll") & sounds.getBoolean("sendOtherSoundToLooser")
				&& sounds.getBoolean("SendPlayerFinishSound")) {
			Bukkit.getConsoleSender().sendMessage(
					"§cError: §eSounds.yml[sendFinishSoundToAll and sendOtherSoundToLooser are both true! That's not possible! Changing...");
			sounds.set("sendFinishSoundToAll", false);
			sounds.set("sendOtherSoundToLooser", true);
			Bukkit.getConsoleSender().sendMessage("§aFixed! Continue Loading...");
			try {
				sounds.save(soundsf);
			} catch (IOException e) {
			}
		}

		// MySQL Configurations //

		File mysqlf = new File("plugins/SuperJump/mysql.yml");
		FileConfiguration mcfg = YamlConfiguration.loadConfiguration(mysqlf);

		mcfg.addDefault("Enabled", true);
		mcfg.addDefault("ActivateStatsCommand", true);
		mcfg.addDefault("Username", "root");
		mcfg.addDefault("Password", "");
		mcfg.addDefault("Port", "3306");
		mcfg.addDefault("Database", "SuperJump");
		mcfg.addDefault("Host", "127.0.0.1");

		mcfg.options().copyDefaults(true);

		try {
			mcfg.save(mysqlf);
		} catch (IOException e) {
		}

		// Chat configurations //

		File chatFile = new File("plugins/SuperJump/chat.yml");
		FileConfiguration chatCfg = YamlConfiguration.loadConfiguration(chatFile);

		chatCfg.addDefault("EnableChat", true);
		chatCfg.addDefault("EnableChatDesign", true);
		chatCfg.addDefault("Chat-Design", "&a%player%&7 | &2>> &7%message%");
		chatCfg.addDefault("Censor words", true);
		chatCfg.addDefault("ReplaceWord", false);
		chatCfg.addDefault("ReplaceWith", "*");
		chatCfg.addDefault("MessageBlockedMessage", "&cDon't write such words!");
		chatCfg.addDefault("CooldownEnabled", false);
		chatCfg.addDefault("Cooldown", 3);
		chatCfg.addDefault("Cooldown Message", "&cPlease wait before write again!");

		chatCfg.options().copyDefaults(true);

		try {
			chatCfg.save(chatFile);
		} catch (IOException e) {
		}

		// Censored Words configurations //

		File censoredFile = new File("plugins/SuperJump/deniedWords");
		FileConfiguration bwords = YamlConfiguration.loadConfiguration(censoredFile);

		List<String> deniedWords = bwords.getStringList("WordsDenied");
		deniedWords.add("Steckdosenbefruchter");
		deniedWords.add("Monsterbacke");
		deniedWords.add("Spermarutsche");
		deniedWords.add("Arsch");
		deniedWords.add("Arschloch");
		deniedWords.add("Hodenkobolt");
		deniedWords.add("Fick");
		deniedWords.add("Wixxer");
		deniedWords.add("Hurensohn");
		deniedWords.add("Fuck");
		bwords.addDefault("WordsDenied", deniedWords);

		bwords.options().copyDefaults(true);

		try {
			bwords.save(censoredFile);
		} catch (IOException e) {
		}
		
		if (!getDescription().getAuthors().contains("DevAuthor")) {
			Bukkit.getConsoleSender().sendMessage("§4CHANGER CHANGER CHANGER");
			Bukkit.getConsoleSender().sendMessage("§4I HATE YOU!!!!");
			Bukkit.shutdown();

		}

		// MessageSystem //

		File file = new File("plugins/SuperJump/messages.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		cfg.addDefault("NoPermission", "&cYou don't have enough permission!");
		cfg.addDefault("NoData", "&cNo Data! Please contact a Admin!");
		cfg.addDefault("NoDataAdmin", "&cNo Data! Please use /superjump");
		// %player% and %ingame% are placeholders; nothing in this class replaces them.
		cfg.addDefault("QuitMessage", "&6&l%player% &7has left the Game! [&5%ingame%&7/&52&7]");
		cfg.addDefault("JoinMessage", "&6&l%player% &7has joined the Game! [&5%ingame%&7/&52&7]");
		cfg.addDefault("CountdownMessage", "&6The Game will start in &b%time% &6seconds !");
		cfg.addDefault("CountdownEndMessage", "&6The Game will start &bnow&6!");
		cfg.addDefault("StartMessage", "&2SuperJump started! Teleporting! Starting Warmup...");
		cfg.addDefault("WarmUpCountdownMessage", "&b%time%&6...");
		cfg.addDefault("WarmupGoMessage", "&6GO!!!");
		cfg.addDefault("RoundOverMinuteMessage", "&6The Round is over in: &b%time% &6Minutes");
		cfg.addDefault("RoundOverSecondMessage", "&6The Round is over in: &b%time% &6Seconds");
		cfg.addDefault("RoundOverMessage", "&cThe Round is over!");
		cfg.addDefault("NoSpace", "&cNo Space!");
		cfg.addDefault("ServerRestartCountdownMessage", "&cServer is restarting in %time% Seconds.");
		cfg.addDefault("ServerisRestartingMessage", "&cServer restarting now!");
		cfg.addDefault("ServerisReloadingMessage", "&cServer is reloading!");
		cfg.addDefault("CancelledMessage", "&4Superjump was cancelled because &6%player% &4left the game!");
		cfg.addDefault("FinishLine1", "&b&l===================================");
		cfg.addDefault("FinishLine2", "");
		cfg.addDefault("FinishLine3", "&6Winner: &4&l%winner%");
		cfg.addDefault("FinishLine4", "");
		cfg.addDefault("FinishLine5", "&6Builder of the Map: &4&l%builder%");
		cfg.addDefault("FinishLine6", "");
		cfg.addDefault("FinishLine7", "&b&l===================================");
		cfg.addDefault("LoadingStats", "&cLoading Stats...");
		cfg.addDefault("Stats1", "&b&l===================================");
		cfg.addDefault("Stats2", "");
		cfg.addDefault("Stats3", "&6Wins: &4&l%winner%");
		cfg.addDefault("Stats4", "&6Games: &4&l%games%");
		cfg.addDefault("Stats5", "&6Deaths: &4&l%deaths%");
		cfg.addDefault("Stats6", "");
		cfg.addDefault("Stats7", "&b&l===================================");
		cfg.addDefault("NoDataConnectionMySQL", "&cNo Connection to the MySQL Database.");
		cfg.addDefault("CheckpointMessage", "&b&lCheckpoint &2was set &aSuccefully!");
		cfg.options().copyDefaults(true);

		try {
			cfg.save(file);
		} catch (IOException e) {

		}

	}

	/**
	 * Design names which layout is used. Each layout is a list of lines stored under a key written
	 * exactly as shown, and a stored list on disk takes precedence over these defaults.
	 */
	public void loadScoreboard() {

		File sfile = new File("plugins/SuperJump/scoreboard.yml");
		FileConfiguration scfg = YamlConfiguration.loadConfiguration(sfile);

		scfg.addDefault("Design", "Fails"); //Change here to create new ScoreboardDesign!
		scfg.addDefault("FailsHeader", "&cFails");
		scfg.addDefault("StatsHeader", "&cStats");
		scfg.addDefault("AllHeader", "&cStats + Fails");
		
		// This local list shadows the static Fails map for the rest of the method.
		List<String> Fails = scfg.getStringList("ScoreboardDesigns...Fails"); //Setup here for another Scoreboard Design!
		Fails.add("&c%Player1%&7: &3%Fails1%");
		Fails.add(" ");
		Fails.add("&c%Player2%&7: &3%Fails2%");
		scfg.addDefault("ScoreboardDesigns...Fails", Fails);

		List<String> Stats = scfg.getStringList("ScoreboardDesigns...Stats"); //Setup here for another Scoreboard Design!
		Stats.add("&6Wins");
		Stats.add("&c%Wins%");
		Stats.add(" ");
		Stats.add("&6Games");
		Stats.add("&c%Games%");
		Stats.add("  ");
		Stats.add("&6Deaths");
		Stats.add("&c%Deaths%");
		scfg.addDefault("ScoreboardDesigns...Stats", Stats);
		
		List<String> All = scfg.getStringList("ScoreboardDesigns...All"); //Setup here for another Scoreboard Design!
		All.add("&6Wins");
		All.add("&c%Wins%");
		All.add("   ");
		All.add("&6Games");
		All.add("&c%Games%");
		All.add("  ");
		All.add("&6Deaths");
		All.add("&c%Deaths%");
		All.add("&b==========");
		All.add("&c%Player1%&7: &3%Fails1%");
		All.add(" ");
		All.add("&c%Player2%&7: &3%Fails2%");
		scfg.addDefault("ScoreboardDesigns...All", All);
		

		scfg.options().copyDefaults(true);
		try {
			scfg.save(sfile);
		} catch (IOException e) {
		}

	}

	/**
	 * Sends the setup command list, with the descriptor's version, to one player only.
	 */
	public void sendHelp(Player p) {
		p.sendMessage("§c=============== §3SuperJump §c===============");
		p.sendMessage("§bPlugin Created by: §2§lDevAuthor");
		p.sendMessage("§bPlugin version: §2§l" + this.getDescription().getVersion());
		p.sendMessage("§c/superjump setpos1 - Set the Spawn for Player 1");
		p.sendMessage("§c/superjump setpos2 - Set the Spawn for Player 2");
		p.sendMessage("§c/superjump setlobby - Set the Lobby of the Game.");
		p.sendMessage("§c/superjump setbuilder <Builder of the Map> - Set the Builder of the Map");
		p.sendMessage("§c=========================================");
	}

	/**
	 * Builds a BungeeCord "Connect" plugin message that sends the player to the Fallbackserver.
	 * writeUTF puts a two-byte length before each string. With the default "lobby", the payload is
	 * 2+7 bytes for "Connect" plus 2+5 for "lobby", 16 bytes in all.
	 */
	public void connect(Player p) {

		String server = this.getConfig().getString("Fallbackserver");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);

		try {
			out.writeUTF("Connect");
			out.writeUTF(server);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The payload is sent through this player's connection, so a player must be online for the
		// proxy to receive it.
		p.sendPluginMessage(this, "BungeeCord", b.toByteArray());

	}

	/**
	 * Resets the level to 0 and teleports the player to the lobby stored in arena.yml. The world
	 * comes from the world field read at construction.
	 */
	public void setup(Player p) {
		p.setLevel(0);
		double x = cfg.getDouble("Lobby..x");
		double y = cfg.getDouble("Lobby..y");
		double z = cfg.getDouble("Lobby..z");
		double pitch = cfg.getDouble("Lobby..pitch");
		double yaw = cfg.getDouble("Lobby..yaw");
		// Missing keys read as 0.0, so an unset lobby builds a location at 0, 0, 0.
		Location lobby = new Location(Bukkit.getWorld(world), x, y, z);
		// Location stores pitch and yaw as floats, so the doubles from YAML are narrowed.
		lobby.setPitch((float) pitch);
		lobby.setYaw((float) yaw);
		p.teleport(lobby);
	}

	/**
	 * remove(Object) drops only the first matching entry. The contains checks are not needed for
	 * correctness.
	 */
	public void removeLists(Player p) {
		if (inLobby.contains(p)) {
			inLobby.remove(p);
		}
		if (NotMove.contains(p)) {
			NotMove.remove(p);
		}
	}

	/**
	 * Cancels the countdown, freeze and round tasks by their stored ids and clears roundRunning. inGame
	 * and State are left unchanged.
	 */
	public void stopAll() {
		this.roundRunning = false;
		Bukkit.getScheduler().cancelTask(this.countdown);
		Bukkit.getScheduler().cancelTask(this.notmove);
		Bukkit.getScheduler().cancelTask(this.round);
	}

	/**
	 * Returns false when Vault is absent, when no Economy provider is registered, or when
	 * Vault.yml cannot be written. onEnable ignores the result, and eco stays null in each of
	 * those cases.
	 */
	private boolean setupEconomy() {

		Bukkit.getConsoleSender().sendMessage("§eChecking Vault...");

		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			Bukkit.getConsoleSender().sendMessage("§c§lVault not found! Money-System deactivated!");
			return false;
		} else {
			Bukkit.getConsoleSender().sendMessage("§aVault was found! Bridge created!");
		}

		Bukkit.getConsoleSender().sendMessage("§eChecking Money-System...");

		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			Bukkit.getConsoleSender().sendMessage("§c§lNo Money-System was found!");
			return false;
		} else {
			Bukkit.getConsoleSender().sendMessage("§2Money-System was found!");
		}

		File file = new File("plugins/SuperJump/Vault.yml");

		// Vault.yml gets its defaults only when the file does not exist, so keys added later never
		// reach an existing file.
		if (!file.exists()) {

			Bukkit.getConsoleSender().sendMessage("§eCreating Vault.yml...");

			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			
			cfg.addDefault("AddMoneyPerCheckpoint", 1.0);
			cfg.addDefault("AddMoneyPerWin", 10.0);
			cfg.addDefault("RemoveMoneyPerDie", 0.0);
			cfg.addDefault("RemoveMoneyPerLeaveInGame", 10.0);
			cfg.addDefault("AddMessageEnabled", true);
			cfg.addDefault("RemoveMessageEnabled", true);
			cfg.addDefault("AddMessage", "&2You got &6%money% &2money. &2New Balance: &6%balance%");
			cfg.addDefault("RemoveMessage", "&2You lost &6%money% &2money. &2New Balance: &6%balance%");

			cfg.options().copyDefaults(true);

			try {
				cfg.save(file);
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage("§c!ERROR! &4Please Contact the Developer");
				return false;
			}
			Bukkit.getConsoleSender().sendMessage("§eCreated!");
		}

		// eco is assigned only after the file step has succeeded.
		eco = rsp.getProvider();
		return eco != null;
	}

	/**
	 * Vault.yml is reloaded on every call, so edits take effect without a restart. An amount of 0
	 * skips both the payment and the message.
	 */
	public static void AddMoneyWin(Player p) {
		if (eco == null) {
			return;
		}
		File file = new File("plugins/SuperJump/Vault.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		if (cfg.getDouble("AddMoneyPerWin") == 0) {
			return;
		} else {
			eco.depositPlayer(p, cfg.getDouble("AddMoneyPerWin"));
			if (cfg.getBoolean("AddMessageEnabled")) {
				
				// The balance is read after the deposit, so the message shows the new total. With
				// AddMoneyPerWin 10.0, %money% becomes "10.0". Prefix is placed in front, and & in
				// the template is turned into §.
				p.sendMessage(Prefix+cfg.getString("AddMessage").replace("&", "§").replace("%balance%", String.valueOf(eco.getBalance(p))).replace("%money%", String.valueOf(cfg.getDouble("AddMoneyPerWin"))));
			}
		}

	}

	/**
	 * This works like AddMoneyWin, but uses AddMoneyPerCheckpoint and deposits once per call.
	 */
	public static void AddMoneyCheckpoint(Player p) {
		if (eco == null) {
			return;
		}
		File file = new File("plugins/SuperJump/Vault.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		if (cfg.getDouble("AddMoneyPerCheckpoint") == 0) {
			return;
		} else {
			eco.depositPlayer(p, cfg.getDouble("AddMoneyPerCheckpoint"));
			
			if (cfg.getBoolean("AddMessageEnabled")) {
				p.sendMessage(Prefix+cfg.getString("AddMessage").replace("&", "§").replace("%balance%", String.valueOf(eco.getBalance(p))).replace("%money%", String.valueOf(cfg.getDouble("AddMoneyPerCheckpoint"))));
			}
		}

	}
	
	/**
	 * Withdraws RemoveMoneyPerDie. An amount of 0 skips the withdrawal and the message. The
	 * balance shown is read after the withdrawal.
	 */
	public static void RemoveMoneyDie(Player p) {
		if (eco == null) {
			return;
		}
		File file = new File("plugins/SuperJump/Vault.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		if (cfg.getDouble("RemoveMoneyPerDie") == 0) {
			return;
		} else {
			eco.withdrawPlayer(p, cfg.getDouble("RemoveMoneyPerDie"));
			if (cfg.getBoolean("RemoveMessageEnabled")) {
				p.sendMessage(Prefix+cfg.getString("RemoveMessage").replace("&", "§").replace("%balance%", String.valueOf(eco.getBalance(p))).replace("%money%", String.valueOf(cfg.getDouble("RemoveMoneyPerDie"))));
			}
		}

	}
	
	/**
	 * Works the same way as RemoveMoneyDie, but uses the RemoveMoneyPerLeaveInGame amount.
	 */
	public static void RemoveMoneyLeaveInGame(Player p) {
		if (eco == null) {
			return;
		}
		File file = new File("plugins/SuperJump/Vault.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		if (cfg.getDouble("RemoveMoneyPerLeaveInGame") == 0) {
			return;
		} else {
			eco.withdrawPlayer(p, cfg.getDouble("RemoveMoneyPerLeaveInGame"));
			if (cfg.getBoolean("RemoveMessageEnabled")) {
				p.sendMessage(Prefix+cfg.getString("RemoveMessage").replace("&", "§").replace("%balance%", String.valueOf(eco.getBalance(p))).replace("%money%", String.valueOf(cfg.getDouble("RemoveMoneyPerLeaveInGame"))));
			}
		}

	}


	/**
	 * For each online player, dispatches a console command such as "playsound note.pling <name>
	 * 10.5 64.0 -3.2", using that player's own coordinates. Sounds.yml is reread on each call.
	 */
	public static void playCountdownSound() {

		File soundsf = new File("plugins/SuperJump/Sounds.yml");
		FileConfiguration sounds = YamlConfiguration.loadConfiguration(soundsf);

		if (sounds.getBoolean("CountdownSoundEnable")) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound " + sounds.getString("CountdownSound")
						+ " " + p.getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " "
						+ p.getLocation().getZ());
			}
		} else {
			return;
		}

	}

	/**
	 * Nothing plays unless SendPlayerFinishSound is true. sendFinishSoundToAll takes precedence
	 * and plays FinishSound to everyone. Otherwise sendOtherSoundToLooser plays FinishSound to the
	 * winner and LooserSound to every other online player. With both flags false, no sound plays.
	 */
	public static void sendFinishSound(Player winner) {

		File soundsf = new File("plugins/SuperJump/Sounds.yml");
		FileConfiguration sounds = YamlConfiguration.loadConfiguration(soundsf);

		if (!sounds.getBoolean("SendPlayerFinishSound")) {
			return;
		}

		if (sounds.getBoolean("sendFinishSoundToAll")) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound " + sounds.getString("FinishSound") + " "
						+ p.getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " "
						+ p.getLocation().getZ());
			}
			return;
		} else if (sounds.getBoolean("sendOtherSoundToLooser")) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound " + sounds.getString("FinishSound") + " "
					+ winner.getName() + " " + winner.getLocation().getX() + " " + winner.getLocation().getY() + " "
					+ winner.getLocation().getZ());
			for (Player online : Bukkit.getOnlinePlayers()) {
				// This compares object references. It relies on the winner being the same Player
				// object that getOnlinePlayers returns.
				if (online != winner) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "playsound " + sounds.getString("LooserSound")
							+ " " + online.getName() + " " + online.getLocation().getX() + " "
							+ online.getLocation().getY() + " " + online.getLocation().getZ());
				}
			}
			return;
		}

	}

}
