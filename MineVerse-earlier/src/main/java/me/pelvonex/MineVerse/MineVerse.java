/*
 * Runs a Bukkit plugin that gives each player one private world named after them and keeps all of
 * its state in the plugin config. That state is the PlayerList.Online and PlayerList.Offline name
 * lists, the Players list of world owners, one Worlds.<name> section per world (spawn, GameMode,
 * Animals, Monsters, Allowed) and a server-wide Spawn. The join, quit and kick listeners keep the
 * name lists current, and Allow and Kick accept only names found there. The /verse command
 * creates, enters, shares and deletes worlds; the teleport listener enforces each Allowed list and
 * the spawn listener filters mobs by the world's flags.
 */
package me.pelvonex.MineVerse;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Fish;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MineVerse extends JavaPlugin implements Listener { 


public MineVerse plugin;
/**
 * Used by onEnable and onDisable for the enable and disable lines, which carry the name and
 * version from the plugin description.
 */
Logger log = Logger.getLogger("MineCraft");
PluginDescriptionFile description = this.getDescription();
Server server = Bukkit.getServer();
	
/**
 * Only logs; it saves nothing, because each handler that changes the config calls saveConfig
 * itself.
 */
public void onDisable() {
	log.info("[" + description.getName() + "] " + "version " + description.getVersion() + " has been disabled!");
}

/**
 * Registers this instance for events, then makes sure config.yml exists on disk with the bundled
 * defaults merged in.
 */
public void onEnable() {
	
		// Event Listener 
	getServer().getPluginManager().registerEvents(this, this);
		
		//Create the Config
	log.info("[" + description.getName() + " ]" + " version " + description.getVersion() + " has been enabled!");
	// copyDefaults(true) makes default values from the jar's config.yml count as real entries, so
	// the saveConfig that follows writes them to disk on first run.
	getConfig().options().copyDefaults(true);
	saveConfig();
	
}

/**
 * Moves the leaving player's name from PlayerList.Online to PlayerList.Offline. Both contains
 * checks make a repeat harmless, so running this and onPlayerKick for the same departure adds no
 * second Offline entry.
 */
@EventHandler
public void onPlayerQuit(PlayerQuitEvent event) {
	Player player = event.getPlayer();
	// The lists hold plain names compared with equals, so matching here and in the Allow and Kick
	// checks that read these lists is case-sensitive.
	List<String> online = getConfig().getStringList("PlayerList.Online");
	List<String> offline = getConfig().getStringList("PlayerList.Offline");
	if (online.contains(player.getName())){
		online.remove(player.getName());
		getConfig().set("PlayerList.Online", online);
	}
	if (!offline.contains(player.getName())){
		offline.add(player.getName());
		getConfig().set("PlayerList.Offline", offline);
	}
	// Saved once after both updates, so the two lists on disk change together.
	saveConfig();
}

/**
 * Same Online-to-Offline move as onPlayerQuit, for a kicked player; each list is edited and
 * written back on its own, so the order the two are read in does not matter.
 */
@EventHandler
public void onPlayerKick(PlayerKickEvent event) {
	Player player = event.getPlayer();
	List<String> offline = getConfig().getStringList("PlayerList.Offline");
	List<String> online = getConfig().getStringList("PlayerList.Online");
	if (online.contains(player.getName())){
		online.remove(player.getName());
		getConfig().set("PlayerList.Online", online);
	}
	if (!offline.contains(player.getName())){
		offline.add(player.getName());
		getConfig().set("PlayerList.Offline", offline);
	}
	saveConfig();
}

/**
 * Filters creature spawns in private worlds by their Animals and Monsters flags. A world counts as
 * private when its name is in Players, which holds owner names; this works because Create names
 * each world after its owner. Both flags false cancels every spawn, only Monsters false cancels
 * the hostile types listed, only Animals false cancels the passive types listed, and both true
 * lets everything through. Worlds not in Players are left alone.
 */
@EventHandler
public void onMobSpawn (CreatureSpawnEvent event) {
	LivingEntity entity = event.getEntity();
	String world = event.getEntity().getWorld().getName();
	List<String> list = getConfig().getStringList("Players");
	if (list.contains(world)){
		// Tested first, so a world with both flags off blocks every creature, including types on
		// neither list below. getBoolean gives false for an absent key with no default, so a
		// missing flag counts as off.
		if (!getConfig().getBoolean("Worlds." + world + ".Monsters") && !getConfig().getBoolean("Worlds." + world + ".Animals")){
			event.setCancelled(true);
			event.getEntity().setHealth(0);
		}
		else if (!getConfig().getBoolean("Worlds." + world + ".Monsters"))
		{
			// Reached only when Monsters is off and Animals is on; any entity whose type is not
			// matched here still spawns.
			if (entity instanceof Blaze ||
					entity instanceof CaveSpider || entity instanceof Creeper ||
					entity instanceof EnderDragon || entity instanceof Enderman ||
					entity instanceof Ghast || entity instanceof Giant ||
					entity instanceof MagmaCube || entity instanceof PigZombie ||
					entity instanceof Silverfish || entity instanceof Skeleton ||
					entity instanceof Slime || entity instanceof Snowman ||
					entity instanceof Spider || entity instanceof Witch ||
					entity instanceof Wither || entity instanceof WitherSkull ||
					entity instanceof Zombie
					)
			{
				event.setCancelled(true);
				event.getEntity().setHealth(0);
			}
		}
		else if (!getConfig().getBoolean("Worlds." + world + ".Animals"))
		{
			// Reached only when Monsters is on and Animals is off; Villager and IronGolem are
			// grouped with the animals here, so they are blocked too.
			if (entity instanceof Bat || entity instanceof Chicken||
					entity instanceof Cow || entity instanceof Fish ||
					entity instanceof IronGolem || entity instanceof MushroomCow ||
					entity instanceof Ocelot || entity instanceof Pig ||
					entity instanceof Sheep || entity instanceof Squid ||
					entity instanceof Wolf || entity instanceof Villager
					)
			{
				event.setCancelled(true);
				event.getEntity().setHealth(0);
			}
		}
	}
}

/**
 * Moves the joining player's name from Offline to Online, then shows a hint: how to create a world
 * when the name is not in Players, otherwise how to teleport home. Operators are also reminded
 * when no server Spawn is stored, since Delete and the Kick return teleport need it.
 */
@EventHandler
public void onPlayerJoin(PlayerJoinEvent event) {
	Player player = event.getPlayer();
	String p = player.getName();
	List<String> offline = getConfig().getStringList("PlayerList.Offline");
	List<String> online = getConfig().getStringList("PlayerList.Online");
	// Each list change is saved right away; the final saveConfig saves again even when nothing
	// changed.
	if (offline.contains(p)){
		offline.remove(p);
		getConfig().set("PlayerList.Offline", offline);
		saveConfig();
	}
	if (!online.contains(p)){
		online.add(p);
		getConfig().set("PlayerList.Online", online);
		saveConfig();
	}
	List<String> players = getConfig().getStringList("Players");
	if(!players.contains(p))
	{
		player.sendMessage(ChatColor.LIGHT_PURPLE +"[MINEVERSE] " + ChatColor.GREEN + "/Verse " + ChatColor.YELLOW + "Create" + ChatColor.GRAY + " <Generator> " + ChatColor.AQUA + "to create a private world");
	}
	else {
	player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "/Verse" + ChatColor.YELLOW + " Tp" + ChatColor.GRAY + " to teleport to your private world");	
	}
	// get returns null while the key is absent, which stays true until someone runs /verse
	// setspawn.
	if(getConfig().get("Spawn") == null && player.isOp())
	{
		player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Set Server Spawn! /verse setspawn");
	}
	saveConfig();
}

	/**
	 * Encodes a location as x:y:z:yaw:pitch:world, each number cast to int, which truncates toward
	 * zero. Example: x=-12.7, y=64.0, z=3.5, yaw=90.4, pitch=-5.9 in world Owner gives
	 * "-12:64:3:90:-5:Owner". The parsers in onCommand split on ':' and read the world from index
	 * 5, so this field order must be kept. Whole numbers come back, so a teleport lands on the
	 * block corner rather than the exact saved point.
	 */
	private String loctostring(Location loc) {
	int x = (int) loc.getX();
	int y = (int) loc.getY();
	int z = (int) loc.getZ();
	int yaw = (int) loc.getYaw();
	int pitch = (int) loc.getPitch();
	String w = loc.getWorld().getName();
	return x+":"+y+":"+z+":"+yaw+":"+pitch+":"+w;
	}



/**
 * Guards entry into private worlds: when the destination world's name is in Players, only names on
 * that world's Allowed list may enter. An allowed player gets the world's stored game mode. Anyone
 * else has the teleport cancelled and is told so, and the owner, found by the world's name, is
 * notified when online. Teleports into worlds not in Players pass untouched.
 */
@EventHandler
public void onPlayerTeleport(PlayerTeleportEvent event){
	Player player = event.getPlayer();
	Location location = event.getTo();
	Location from = event.getFrom();
	String world = location.getWorld().getName();
	String playername = player.getName();
	List<String> list = getConfig().getStringList("Players");
	if (list.contains(world))
	{
		if (getConfig().getStringList("Worlds." +world + ".Allowed").contains(playername))
		{
			// Matched ignoring case, so both the "Survival" written by Create and the enum string
			// written by the Mode setting work; any other value, or none, leaves the player's mode
			// unchanged.
			String gm = (String) getConfig().get("Worlds."+ world + ".GameMode");
			if ("Creative".equalsIgnoreCase(gm))
			{
				player.setGameMode(GameMode.CREATIVE);
			}
			else if ("Survival".equalsIgnoreCase(gm))
			{
				player.setGameMode(GameMode.SURVIVAL);
			}
			else if ("Adventure".equalsIgnoreCase(gm))
			{
				player.setGameMode(GameMode.ADVENTURE);
			}
		}
		else 
		{
		event.setCancelled(true);
		// Cancelling alone keeps the player where they are; the extra teleport back to the origin
		// is done only for cross-world moves. That teleport raises this event again, this time
		// aimed at the origin world.
		if (from.getWorld() != location.getWorld())
		{
			player.teleport(from);
		}
		player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You aren't allowed in " + ChatColor.GRAY +world + "'s " + ChatColor.YELLOW + "world");
		// The owner is looked up by the world's name, since each private world carries its owner's
		// name.
		if (getServer().getPlayer(world) != null)
		{
			Player worldowner = getServer().getPlayer(world);
			worldowner.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY + playername + ChatColor.YELLOW + " tried to enter your world.");
		}
		}
	}
}



/**
 * Handles /verse, choosing the subcommand (Create, Allow, Join, Kick, Delete, SetSpawn, Tp, Set)
 * by args[0] ignoring case; with no arguments it lists them. The sender's own world is always the
 * one named after the sender, and ownership is decided by the Players list read once here. An
 * unknown subcommand gets no message. Every path returns false, which Bukkit treats as
 * unsuccessful and may answer with the command's usage text.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	// Refused for the console and other non-player senders, because every branch needs a player
	// name, location or world.
	if (!(sender instanceof Player)) {
		sender.sendMessage(ChatColor.RED + "You must be a player to use this command");
		return false;
	}
	final Player player = (Player) sender;
	String s = player.getName();
	// Owners of a private world; Create adds to this copy and Delete removes from it, each writing
	// it back under Players.
	List<String> list = getConfig().getStringList("Players");
	// Only the Verse command is handled; any other command name skips to the final save and
	// return.
	if(cmd.getName().equalsIgnoreCase("Verse")) { 
		if(args.length == 0) { 
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Create" + ChatColor.GREEN + " Creates a World for You.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Tp" + ChatColor.GREEN + " Teleports you to your world.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Allow" + ChatColor.YELLOW + " <PlayerName>" + ChatColor.GREEN + " Allows player into your world");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Join" + ChatColor.GREEN + " Joins if someone allows you to their world.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Kick" + ChatColor.YELLOW + " <PlayerName" + ChatColor.GREEN + " Kicks player froom your world.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Delete" + ChatColor.GREEN + " Deletes Your World.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "SetSpawn" + ChatColor.GREEN + " Set return location for kicked players.");
		player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA + "Set" + ChatColor.GREEN + " World settings.");
		}
		else if (args.length >= 0)
		{
			// Creates a world under the sender's own name, which is why each player can own just
			// one. The Normal branch shows the steps; the other generators follow the same pattern
			// with a different environment or world type.
			if(args[0].equalsIgnoreCase( "Create")){
				// Tested before ownership, so an owner typing just /verse create sees the
				// generator list rather than the already-have message.
				if (args.length == 1)
				{ 
					player.sendMessage(ChatColor.GRAY  + "/Verse Create" + ChatColor.RED + " Normal/Nether/End/Flat" );
				}
		
				else if (list.contains(s))
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE +"[MINEVERSE] " + ChatColor.YELLOW + "You already have a world");	
				}
				else if(args[1].equalsIgnoreCase("Normal")){
					// createWorld loads the world when a folder with this name already exists and
					// generates it otherwise; getWorld(s) below needs it to have run.
					final WorldCreator wc = new WorldCreator(s);
					wc.environment(World.Environment.NORMAL);
					wc.createWorld();
					// The world's spawn is stored as a string, so Tp and Join can rebuild the
					// location later from the config alone.
					Location location = getServer().getWorld(s).getSpawnLocation();
					String loc = loctostring(location);
					getConfig().set("Worlds." + s + ".spawn", loc); 
					player.teleport(location);
					// Joining Players is what marks the world as private for the teleport and
					// spawn listeners and for every ownership check.
					list.add(s); 
					getConfig().set("Players", list);
					getConfig().set("Worlds." +s + ".GameMode", "Survival");
					getConfig().set("Worlds." + s + ".Animals", true);
					getConfig().set("Worlds." +s + ".Monsters", true);
					// The owner is put on Allowed so that later Tp and Join teleports into the
					// world pass the teleport listener.
					List<String> allow = getConfig().getStringList("Worlds." + s + ".Allowed");
					allow.add(s);
					getConfig().set("Worlds." + s + ".Allowed", allow);
					if (list.contains(s)) {
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "Your world has been created!");}
					else { 
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error creating world.");}
				}
				else if(args[1].equalsIgnoreCase("Nether")){
					
					// Same pattern as Normal with the NETHER environment, with the steps in a
					// slightly different order.
					final WorldCreator wc = new WorldCreator(s);
					wc.environment(World.Environment.NETHER);
					wc.createWorld();
					Location location = getServer().getWorld(s).getSpawnLocation();
					String loc = loctostring(location);
					getConfig().set("Worlds." +s + ".spawn", loc); 
					getConfig().set("Worlds." +s + ".GameMode", "Survival");
					getConfig().set("Worlds." +s + ".Animals", true);
					getConfig().set("Worlds." +s + ".Monsters", true);
					List<String> allow = getConfig().getStringList("Worlds." + s + ".Allowed");
					list.add(s);
					getConfig().set("Worlds." + s + ".Allowed", allow);
					player.teleport(location);
					allow.add(s);
					getConfig().set("Players", list); 
					if (list.contains(s)){
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "Your world has been created!");}
					else { 
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error creating world.");}
				}
				else if(args[1].equalsIgnoreCase("End")){
					
					// Same pattern as Normal with the THE_END environment.
					final WorldCreator wc = new WorldCreator(s);
					wc.environment(World.Environment.THE_END);
					wc.createWorld();
					Location location =getServer().getWorld(s).getSpawnLocation();
					String loc = loctostring(location);
					getConfig().set("Worlds." + s + ".spawn" , loc); 
					getConfig().set("Worlds." + s + ".GameMode", "Survival");
					getConfig().set("Worlds." + s + ".Animals", true);
					getConfig().set("Worlds." + s + ".Monsters", true); 
					List<String> allow = getConfig().getStringList("Worlds." + s + ".Allowed");
					allow.add(s);
					getConfig().set("Worlds." + s + ".Allowed", allow);
					player.teleport(location);
					list.add(s);
					getConfig().set("Players", list); 
					if (list.contains(s)){
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "Your world has been created!");}
					else {
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error creating world.");}
				}
				else if(args[1].equalsIgnoreCase("Flat")) {
						
						final WorldCreator wc = new WorldCreator(s);
						wc.environment(World.Environment.NORMAL);
						// A FLAT world type on a NORMAL environment selects the superflat
						// generator.
						wc.type(WorldType.FLAT);
						wc.createWorld();
						Location location =getServer().getWorld(s).getSpawnLocation();
						String loc = loctostring(location);
						getConfig().set("Worlds." + s + ".spawn" , loc); 
						getConfig().set("Worlds." + s + ".GameMode", "Survival");
						getConfig().set("Worlds." + s + ".Animals", true);
						getConfig().set("Worlds." + s + ".Monsters", true); 
						List<String> allow = getConfig().getStringList("Worlds." + s + ".Allowed");
						allow.add(s);
						getConfig().set("Worlds." + s + ".Allowed", allow);
						player.teleport(location);
						list.add(s);
						getConfig().set("Players", list); 
						if (list.contains(s)){
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "Your world has been created!");}
						else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error creating world.");}
				}
				else
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY  + "/Verse Create" + ChatColor.RED + "Normal/Nether/End/Flat" );
				}
			// Saves after every Create outcome, including the usage and already-have messages.
			saveConfig();
			}
			else if(args[0].equalsIgnoreCase("Allow")) 
			{
				// Lets another player into the sender's world by adding the name to
				// Worlds.<sender>.Allowed. The name must appear in Online or Offline, meaning it
				// joined while the plugin tracked players; that match is exact-case, while the
				// self check uses equalsIgnoreCase. No ownership test is made here, so a
				// non-owner's Allowed list is still written.
				List<String> online = getConfig().getStringList("PlayerList.Online");
				List<String> offline = getConfig().getStringList("PlayerList.Offline");
				if (args.length < 2)
				{
					player.sendMessage(ChatColor.GRAY + "/Verse Allow <Player>");
				}
				else if(args[1].equalsIgnoreCase(s)) 
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "It's your world.");
				}
				else
				{
					List<String> allowed = getConfig().getStringList("Worlds." + s + ".Allowed");
					if (online.contains(args[1]) || offline.contains(args[1]))
					{
					String target = args[1];
					if (allowed.contains(target))
					{
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY + args[1] + ChatColor.YELLOW + " is already allowed in your world.");
					}
					else {
						allowed.add(target);
						getConfig().set("Worlds." + s + ".Allowed", allowed);
						
					
						if (allowed.contains(target)){
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY + target + ChatColor.GREEN + " is now allowed in your world.");
					
							// Notice is best effort: an offline target is still allowed and just
							// gets no message now.
							if (getServer().getPlayer(target) != null)
							{
								Player targetplayer = getServer().getPlayer(target);
								targetplayer.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "You are now allowed in " + ChatColor.GRAY + s + "'s " + ChatColor.GREEN + " world."); 
							}
						}
							else 
							{ 
								player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error adding " + ChatColor.GRAY + target + ChatColor.RED + " to your allowed list." );
								}
						}
					}
					else
					{
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "'" + args[1] +"' is not a valid player"); 
					}
					saveConfig();
				}			
			}
			else if(args[0].equalsIgnoreCase("Join")) 
			{
				// Sends the sender to another owner's world. args[1] must be in Players and the
				// sender on that world's Allowed list. The stored spawn string is parsed back into
				// a Location, the owner is told if online, and the world's game mode is applied
				// after the teleport.
				List<String> players = getConfig().getStringList("Players");
				
				if (args.length < 2)
				{
					player.sendMessage(ChatColor.GRAY + "/Verse Join <Player>");
				}
				else if (players.contains(args[1]))
				{
				String target = args[1];
					if (getConfig().getStringList("Worlds."+target+ ".Allowed").contains(s))
					{
						String to = (String) getConfig().get("Worlds." + target + ".spawn");
						// Example: "-12:64:3:90:-5:Owner" splits into six parts; index 5 gives
						// world Owner and 0 to 4 give Location(Owner, -12, 64, 3, 90, -5).
						String[] multipleStrings = to.split(":");
						String world = multipleStrings[5];
						int x = Integer.parseInt( multipleStrings[0] );
						int y = Integer.parseInt( multipleStrings[1] );
						int z = Integer.parseInt( multipleStrings[2] );
						int yaw = Integer.parseInt(multipleStrings[3]);
						int pitch = Integer.parseInt(multipleStrings[4]);
						World w = getServer().getWorld(world);
						Location location = new Location(w, x, y, z, yaw, pitch);
						// This teleport also passes through onPlayerTeleport, which checks the
						// same Allowed list and may set the game mode there as well.
						player.teleport(location);
						Player targetplayer = getServer().getPlayer(target);
						if (targetplayer != null)
						{
							targetplayer.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY + s + ChatColor.YELLOW + " has joined your world.");
						}
						
				}
				else
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You are not allowed in " + ChatColor.GRAY + target + "'s" + ChatColor.YELLOW + " world.");
					return false;
				}
				// Applied again after the teleport, with the same case-insensitive match as the
				// listener.
				String gm = (String) getConfig().get("Worlds."+ target + ".GameMode");
				if ("CREATIVE".equalsIgnoreCase(gm))
				{
					player.setGameMode(GameMode.CREATIVE);
				}
				else if ("SURVIVAL".equalsIgnoreCase(gm)) 
				{
					player.setGameMode(GameMode.SURVIVAL);
				}
				else if ("ADVENTURE".equalsIgnoreCase(gm))
				{
					player.setGameMode(GameMode.ADVENTURE);
				}
			}
			else 
			{
				// Reached when args[1] is not in Players.
				player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + args[1] + " doesn't have a world (Check Spelling)");
			}	
			saveConfig();
			}
			else if (args[0].equalsIgnoreCase("Kick"))
			{
				// Takes a player off the sender's Allowed list. The target must be known from
				// Online or Offline and be on that list. If the target is online, inside the
				// sender's world and a server Spawn is stored, they are sent to that spawn;
				// otherwise they stay where they are.
				List<String> online = getConfig().getStringList("PlayerList.Online");
				List<String> offline = getConfig().getStringList("PlayerList.Offline");
				if (args.length < 2)
				{
					player.sendMessage(ChatColor.GRAY + "/Verse Kick <Player>");
				}
				else if (online.contains(args[1]) || offline.contains(args[1]))
				{
					String target = args[1];
					List<String> allow = getConfig().getStringList("Worlds." + s + ".Allowed");
					
					if (!allow.contains(target))
					{
						player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + target + " isn't already allowed in your world.");
					}
					else
					{
						// Removed and written back before the online check, so an offline target
						// loses access too and only the message sent differs.
						allow.remove(target);
						getConfig().set("Worlds." + s + ".Allowed", allow);
						
						if (getServer().getPlayer(args[1]) != null )
						{
							Player targetplayer = getServer().getPlayer(args[1]);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GRAY + targetplayer.getName() + ChatColor.GREEN + " is now not allowed in your world.");
							// The sender's world is recognised by its name matching the sender's
							// name.
							if (targetplayer.getLocation().getWorld().getName().equals(player.getName()) && getConfig().get("Spawn") != null)
							{
								
								String to = (String) getConfig().get("Spawn");
								String[] multipleStrings= to.split(":");
								String world = multipleStrings[5];
								int x = Integer.parseInt( multipleStrings[0] );
								int y = Integer.parseInt( multipleStrings[1] );
								int z = Integer.parseInt( multipleStrings[2] );
								int yaw = Integer.parseInt(multipleStrings[3]);
								int pitch = Integer.parseInt(multipleStrings[4]);
								World w = getServer().getWorld(world);
								Location location = new Location(w, x, y, z, yaw, pitch);
								targetplayer.teleport(location);
								
							}
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + targetplayer.getName() + " is no longer allowed in your world.");
							targetplayer.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You are now not allowed in " + ChatColor.GRAY + s + "'s " + ChatColor.YELLOW + " world."); 
						}
						else 
						{
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error removing " + ChatColor.GRAY + target + ChatColor.RED + " from your allowed list.");}
					}
				}
				// Saves the Allowed change whichever branch ran.
				saveConfig();
							
			}
			else if (args[0].equalsIgnoreCase("Delete")) 
			{
				// Deleting needs a server Spawn because the owner is moved there first; without
				// one nothing changes.
				if (list.contains(s) && getConfig().get("Spawn") == null)
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "No spawn set.");
				}
				else if (list.contains(s)){
					// Setting the section to null drops spawn, GameMode, flags and Allowed for
					// this world in one step.
					getConfig().set("Worlds." + s, null);
					String to = (String) getConfig().get("Spawn");
					String[] multipleStrings= to.split(":");
					String world = multipleStrings[5];
					int x = Integer.parseInt( multipleStrings[0] );
					int y = Integer.parseInt( multipleStrings[1] );
					int z = Integer.parseInt( multipleStrings[2] );
					int yaw = Integer.parseInt(multipleStrings[3]);
					int pitch = Integer.parseInt(multipleStrings[4]);
					World w = getServer().getWorld(world);
					Location location = new Location(w, x, y, z, yaw, pitch);
					// The owner leaves the world before it is unloaded; Bukkit does not unload a
					// world that still holds players.
					player.teleport(location);
				
					// Passing true saves the world while unloading; nothing here removes its
					// files, so a later Create with the same name loads them again.
					getServer().unloadWorld(s, true);
					// Removing the name from Players ends the privacy and spawn checks for that
					// world name.
					list.remove(s);
					getConfig().set("Players", list);
					if (list.contains(s)){player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.RED + "Error removing world");
					}
					else{player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.GREEN + "Success!");}
				}
				else
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You Don't have a world");
				}

			}	
			else if (args[0].equalsIgnoreCase("SetSpawn")) 
			{
				// Stores the sender's current position, in loctostring format, as the server Spawn
				// that Kick and Delete send players to and that the join reminder looks for.
				Location location = player.getLocation();
				String spawnLoc = loctostring(location);
				getConfig().set("Spawn", spawnLoc);
				if (getConfig().get("Spawn").equals(spawnLoc))
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "Spawn Set.");
				}
				saveConfig();
			}
			else if(args[0].equalsIgnoreCase("Tp"))
			{
				// Returns an owner to the spawn stored at creation and applies the world's game
				// mode; only owners can use it, while guests use Join.
				if (list.contains(s))
				{
					String playername = player.getName();
					String to = (String) getConfig().get("Worlds."+playername+".spawn");
					String[] multipleStrings= to.split(":");
					String world = multipleStrings[5];
					int x = Integer.parseInt( multipleStrings[0] );
					int y = Integer.parseInt( multipleStrings[1] );
					int z = Integer.parseInt( multipleStrings[2] );
					int yaw = Integer.parseInt(multipleStrings[3]);
					int pitch = Integer.parseInt(multipleStrings[4]);
					World w = getServer().getWorld(world);
					
					if (sender instanceof Player) {
						Location location = new Location(w, x, y, z, yaw, pitch);
						player.teleport(location);
						// Comparing the world references picks the message; a cancelled teleport
						// leaves the player in the old world.
						if (player.getLocation().getWorld() == location.getWorld())
						{
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "Teleported Home.");
						}
						else
						{
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "Error sending you home.");
						}
					}
					// Applied whether or not the teleport succeeded.
					String gm = (String) getConfig().get("Worlds." + s + ".GameMode");
					if ("CREATIVE".equalsIgnoreCase(gm))
					{
						player.setGameMode(GameMode.CREATIVE);
					}
					else if ("SURVIVAL".equalsIgnoreCase(gm)) 
					{
						player.setGameMode(GameMode.SURVIVAL);
					}
					else if ("ADVENTURE".equalsIgnoreCase(gm))
					{
						player.setGameMode(GameMode.ADVENTURE);
					}
					
				}
				else
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You don't have a world.");
				}
			}
			else if (args[0].equalsIgnoreCase("Set"))
			{
				// Changes the sender's world settings. With no key it prints the options;
				// otherwise the sender must own a world. Animals and Monsters update both
				// World.setSpawnFlags(allowMonsters, allowAnimals) and the stored flag read by
				// onMobSpawn; Mode stores the game mode and applies it to online players now in
				// the world.
				if (args.length == 1)
				{
					player.sendMessage(ChatColor.GRAY + " ----- Settings -----");
					player.sendMessage(ChatColor.GRAY + "Animals " + ChatColor.DARK_GRAY + "True|False");
					player.sendMessage(ChatColor.GRAY + "Monsters " + ChatColor.DARK_GRAY + "True|False");
					player.sendMessage(ChatColor.GRAY + "Mode " + ChatColor.DARK_GRAY + "Survival|Adventure|Creative");
					player.sendMessage(ChatColor.GRAY + " --------------------");
				}
				else if (!list.contains(s))
				{
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.YELLOW + "You don't have a world.");
				}
				else
				{
					if (args[1].equalsIgnoreCase("Animals"))
					{
						if (args.length == 2)
						{
							player.sendMessage(ChatColor.GRAY + "/Verse set Animals [True|False]");
							return false;
						}
						// The stored Animals flag is read before any change to pick a branch, and
						// each branch keeps the stored Monsters flag in the spawn flags it passes.
						Boolean animals = getConfig().getBoolean("Worlds." + player.getName() + ".Animals");
						Boolean monsters = getConfig().getBoolean("Worlds." + s + ".Monsters");
						// The world is found by the sender's name; getWorld returns null for a
						// world that is not loaded.
						World world = getServer().getWorld(player.getName());
						// Matched ignoring case; any value other than true or false changes
						// nothing and sends no message.
						if (args[2].equalsIgnoreCase("true"))
						{
							// Both branches under one value reach the same end: spawn flags
							// (stored Monsters, new value) and Animals stored as the new value.
							if (!animals){
							world.setSpawnFlags(monsters, true);
							getConfig().set("Worlds." + s + ".Animals", true);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Animals " + ChatColor.GRAY + "are now spawnable in your world.");
							}
							else
							{
							world.setSpawnFlags(monsters, true);
							getConfig().set("Worlds." + s + ".Animals", true);
							getConfig().set("Worlds." + s + ".Animals", true);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Animals " + ChatColor.GRAY + "are now spawnable in your world.");
							}
						}
						else if (args[2].equalsIgnoreCase("False"))
						{
							if (!animals){
							world.setSpawnFlags(monsters, false);
							getConfig().set("Worlds." + s + ".Animals", false);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Animals " + ChatColor.GRAY + "are no longer spawnable in your world.");
							}
							else
							{
							world.setSpawnFlags(monsters, false);
							getConfig().set("Worlds." + s + ".Animals", true);
							getConfig().set("Worlds." + s + ".Animals", false);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Animals " + ChatColor.GRAY + "are no longer spawnable in your world.");
							}
						}
						
					}
					else if (args[1].equalsIgnoreCase("Monsters"))
					{
						if (args.length == 2)
						{
							player.sendMessage(ChatColor.GRAY + "/Verse set Monsters [True|False]");
							return false;
						}
						// Here the stored Animals flag picks the second spawn flag, so switching
						// monsters keeps animal spawning as it was. Example: Animals false and
						// /verse set Monsters true gives setSpawnFlags(true, false), and only
						// Monsters changes in the config.
						Boolean animals = getConfig().getBoolean("Worlds." + player.getName() + ".Animals");
						World world = getServer().getWorld(player.getName());
						if (args[2].equalsIgnoreCase("true"))
						{
							if (!animals){
							world.setSpawnFlags(true, false);
							getConfig().set("Worlds." + s + ".Monsters", true);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Monsters " + ChatColor.GRAY + "are now spawnable in your world.");
							}
							else
							{
							// When Animals is true it is written back as true, so its stored value
							// does not change.
							world.setSpawnFlags(true, true);
							getConfig().set("Worlds." + s + ".Monsters", true);
							getConfig().set("Worlds." + s + ".Animals", true);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Monsters " + ChatColor.GRAY + "are now spawnable in your world.");
							}
						}
						else if (args[2].equalsIgnoreCase("False"))
						{
							if (!animals){
							world.setSpawnFlags(false, false);
							getConfig().set("Worlds." + s + ".Monsters", false);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Monsters " + ChatColor.GRAY + "are no longer spawnable in your world.");
							}
							else
							{
							world.setSpawnFlags(false, true);
							getConfig().set("Worlds." + s + ".Animals", true);
							getConfig().set("Worlds." + s + ".Monsters", false);
							player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "Monsters " + ChatColor.GRAY + "are no longer spawnable in your world.");
							}
						}			
						
					}
					else if (args[1].equalsIgnoreCase("Mode"))
					{
						if (args.length == 2)
						{
						player.sendMessage(ChatColor.GRAY + "/Verse set Mode [Survival|Creative|Adventure]");
						}
						else if (args[2].equalsIgnoreCase("Creative"))
						{
							// Stores the GameMode enum's string form; readers match ignoring case,
							// so this and the mixed-case form written by Create are both
							// understood.
							String gm = GameMode.CREATIVE.toString();
							getConfig().set("Worlds." + s + ".GameMode", gm);
							Player pplayer;
							// Only names in PlayerList.Online are visited, and the mode is applied
							// only when getPlayer finds them in the sender's world; allowed
							// players elsewhere get it when they next teleport in.
							List<String> onlineplayers = getConfig().getStringList("PlayerList.Online");
							for (String name : onlineplayers) 
							{ 
							    pplayer = getServer().getPlayer(name);
							   if (pplayer != null)
							   {
							    	World worldp = pplayer.getWorld();
							    	if (worldp.getName().equals(player.getName()))
							    	{
							    		pplayer.setGameMode(GameMode.CREATIVE);
							    	}
							    }
							}
							if (getConfig().get("Worlds." + s + ".GameMode") == gm)
							{
								player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "mode " + ChatColor.GRAY + "set to creative.");
							}
						}
						else if (args[2].equalsIgnoreCase("Survival"))
						{


						// Same steps as Creative with SURVIVAL; the iterator loop visits the same
						// names as the for-each above.
						String gm = GameMode.SURVIVAL.toString();
						getConfig().set("Worlds." + s + ".GameMode", gm);
						Player pplayer;
						List<String> onlineplayers = getConfig().getStringList("PlayerList.Online");
						Iterator <String> iterator = onlineplayers.iterator();
						while (iterator.hasNext()) 
						{ 

						  String next = iterator.next();
							pplayer = getServer().getPlayer(next);
						   if (pplayer != null)
						   {
						    	World worldp = pplayer.getWorld();
						    	if (worldp.getName().equals(player.getName()))
						    	{
						    		pplayer.setGameMode(GameMode.SURVIVAL);
						    	}
						    }
						}
						if (getConfig().get("Worlds." + s + ".GameMode") == gm)
							{
								player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "mode " + ChatColor.GRAY + "set to survival.");
							}
						}
						else if (args[2].equalsIgnoreCase("Adventure"))
						{
							// Same steps as Creative with ADVENTURE.
							String gm = GameMode.ADVENTURE.toString();
							getConfig().set("Worlds." + s + ".GameMode", gm);
							Player pplayer;
							List<String> onlineplayers = getConfig().getStringList("PlayerList.Online");
							Iterator <String> iterator = onlineplayers.iterator();
							while (iterator.hasNext()) 
							{ 

							  String next = iterator.next();
								pplayer = getServer().getPlayer(next);
							   if (pplayer != null)
							   {
							    	World worldp = pplayer.getWorld();
							    	if (worldp.getName().equals(player.getName()))
							    	{
							    		pplayer.setGameMode(GameMode.ADVENTURE);
							    	}
							    }
							}
							if (getConfig().get("Worlds." + s + ".GameMode") == gm)
							{
								player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] " + ChatColor.DARK_GRAY + "mode " + ChatColor.GRAY + "set to adventure.");
							}
							saveConfig();
						}
						else
						{
							player.sendMessage(ChatColor.GRAY + "/Verse set Mode [Survival|Creative|Adventure]");
						}
					}
				}
			}
			// Runs after any subcommand, so the config is saved even for unknown subcommands and
			// branches that changed nothing.
			saveConfig();
				
		}
	}
// Also reached for the no-argument help and other command names, so every path that ends here
// saves before the shared false result.
saveConfig();
return false;
}
}
