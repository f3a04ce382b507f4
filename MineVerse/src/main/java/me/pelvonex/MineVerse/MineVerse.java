/*
 * Gives each player at most one private world, named after that player, and keeps all of its state
 * in the plugin's config: owner names under Players, per-world spawn, Allowed, GameMode, Animals
 * and Monsters keys under Worlds.<name>, a server return point under Spawn, and name lists under
 * PlayerList.Online and PlayerList.Offline. The /Verse command in onCommand creates, deletes and
 * configures these worlds and edits their Allowed lists. Event handlers keep the online and
 * offline lists current and turn marked signs beside nether portals into links to a world. They
 * also refuse teleports into a listed world for players not on its Allowed list, and cancel
 * creature spawns that the world's settings forbid. Locations are stored as colon-separated
 * strings written by loctostring and read back by getStringLocation or by inline copies of its
 * parsing. Most paths read a list from the config, change it, set it back and then call
 * saveConfig.
 */
package me.pelvonex.MineVerse;

import com.iCo6.iConomy;
import com.iCo6.system.Accounts;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fish;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Monster;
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
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own event listener in onEnable; none of its fields hold per-world state, so
 * every handler reads the config afresh each time it runs.
 */
public class MineVerse extends JavaPlugin implements Listener {
	public MineVerse plugin;
	Logger log = Logger.getLogger("MineCraft");
	PluginDescriptionFile description = getDescription();
	Server server = Bukkit.getServer();
	public final String prefix = ChatColor.LIGHT_PURPLE + "[MINEVERSE] ";
	public final iConomy ico = new iConomy();
	/**
	 * Looked up by player name in CreateWorld to read and debit the world price when the iConomy
	 * config flag is on.
	 */
	public final Accounts ac = new Accounts();

	public void onDisable() {
		log.info("[MineVerse] has been disabled!");
	}

	/**
	 * copyDefaults(true) followed by saveConfig copies any default values supplied with the plugin
	 * into the saved config file without overwriting values already present.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		log.info("[MineVerse] has been enabled!");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Sends a player through a portal sign to the world named on it. Players without
	 * MineVerse.PortalUse or MineVerse.* get no reply at all. If the name equals the player's own
	 * name, ignoring case, the player goes to their own stored spawn with no Allowed check;
	 * otherwise the player's exact name must be in Worlds.<world>.Allowed. The world must be
	 * loaded, or only a 'not a World' message is sent.
	 */
	private void PortalTP(Player player, String world) {
		if (player.hasPermission("MineVerse.PortalUse")
				|| player.hasPermission("MineVerse.*")) {
			if (getServer().getWorld(world) != null) {
				// The name as the loaded world reports it, used in the join message and to find
				// and notify the owner, since each world is named after its owner.
				String s = getServer().getWorld(world).getName();
				List<String> list = this.getConfig().getStringList(
						"Worlds." + world + ".Allowed");
				if (world.equalsIgnoreCase(player.getName())) {
					// Reads Worlds.<player>.spawn rather than the sign's spelling, so a sign
					// saying steve still finds the entry written for Steve; getStringLocation
					// needs the six-field spawn string stored at creation.
					String spawn = (String) this.getConfig().get(
							"Worlds." + player.getName() + ".spawn");
					Location loc = getStringLocation(spawn);
					player.teleport(loc);
					player.sendMessage(prefix + ChatColor.YELLOW
							+ "Teleported Home.");
				} else {
					// The player's name is matched with exact case, against the Allowed list
					// stored under the sign's spelling of the world.
					if (list.contains(player.getName())) {
						String spawn = (String) this.getConfig().get(
								"Worlds." + world + ".spawn");
						Location loc = getStringLocation(spawn);
						player.teleport(loc);
						player.sendMessage(ChatColor.LIGHT_PURPLE
								+ "[MINEVERSE] " + ChatColor.YELLOW
								+ "Joining " + ChatColor.GRAY + s + "'s "
								+ ChatColor.YELLOW + "world.");
						// The owner is messaged only when their name is in PlayerList.Online,
						// which onPlayerJoin, onPlayerQuit and onPlayerKick maintain.
						List<String> online = this.getConfig().getStringList(
								"PlayerList.Online");
						if (online.contains(s)) {
							getServer().getPlayer(s).sendMessage(
									ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
											+ ChatColor.GRAY + player.getName()
											+ ChatColor.YELLOW
											+ " has joined your world.");
						}
					} else {
						player.sendMessage(ChatColor.LIGHT_PURPLE
								+ "[MINEVERSE] " + ChatColor.YELLOW
								+ "You aren't allowed in " + ChatColor.GRAY
								+ world + "'s " + ChatColor.YELLOW + "world.");
					}
				}
			} else {
				player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
						+ ChatColor.GRAY + world + ChatColor.YELLOW
						+ " is not a World on this server");
			}
		}
	}

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		List<String> players = this.getConfig().getStringList("Players");
		if (event.getLine(0).equalsIgnoreCase("[MineVerse]")) {
			String b = event.getLine(1);
			// An empty second line is refused by cancelling the change outright; without this
			// check the contains test below would match every name, since every string contains
			// the empty string.
			if (b.equalsIgnoreCase("")) {
				event.setCancelled(true);
				return;
			}
			for (int i = 0; i < players.size(); i++) {
				String s = players.get(i);
				if (s.contains(b)) {
					event.setLine(1, s);
					event.setLine(0, prefix);
					player.sendMessage(prefix + ChatColor.GREEN
							+ "Successfully created a " + prefix
							+ ChatColor.GRAY + " Portal Sign.");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerPortal(final PlayerPortalEvent event) {
		final Player player = event.getPlayer();
		final Block block = event.getFrom().getBlock();
		// Portal runs north-south and the player stands in its northern column. Example with feet
		// at (10,64,5): portal at (10,65,5) and (10,65,6), e is the frame at (10,65,4), w the
		// frame at (10,65,7), and signs are looked for at x 11 and x 9 beside each.
		if (block.getRelative(BlockFace.UP).getType() == Material.PORTAL
				&& block.getRelative(BlockFace.UP)
						.getRelative(BlockFace.SOUTH, 1).getType() == Material.PORTAL) {
			Block e = block.getRelative(BlockFace.NORTH).getRelative(
					BlockFace.UP);
			Block w = block.getRelative(BlockFace.UP)
					.getRelative(BlockFace.SOUTH, 2);
			if ((e.getRelative(BlockFace.EAST).getState() instanceof Sign)
					|| e.getRelative(BlockFace.WEST).getState() instanceof Sign
					|| (w.getRelative(BlockFace.EAST).getState() instanceof Sign)
					|| (w.getRelative(BlockFace.WEST).getState() instanceof Sign)) {
				// The checks run in the same order as the test above, so if the first sign found
				// lacks the prefix, the remaining sides are not tried even if one of them holds a
				// valid sign.
				if (e.getRelative(BlockFace.EAST).getState() instanceof Sign) {
					Sign sign = (Sign) e.getRelative(BlockFace.EAST).getState();
					if (sign.getLine(0).equals(prefix)) {
						String world = sign.getLine(1);
						// Cancelling stops the normal nether trip so that PortalTP's teleport is
						// the only one made.
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (e.getRelative(BlockFace.WEST).getState() instanceof Sign) {
					Sign sign = (Sign) e.getRelative(BlockFace.WEST).getState();
					if (sign.getLine(0).equals(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);

					}
				} else if (w.getRelative(BlockFace.EAST).getState() instanceof Sign) {
					Sign sign = (Sign) w.getRelative(BlockFace.EAST).getState();
					if (sign.getLine(0).equals(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (w.getRelative(BlockFace.WEST).getState() instanceof Sign) {
					Sign sign = (Sign) w.getRelative(BlockFace.WEST).getState();
					if (sign.getLine(0).equals(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				}
			}
		} else if (block.getRelative(BlockFace.UP).getType() == Material.PORTAL
				&& block.getRelative(BlockFace.UP)
						.getRelative(BlockFace.NORTH, 1).getType() == Material.PORTAL) {
			// Same north-south portal, but the player stands in the southern column; e is now two
			// blocks north of the head block and w one block south of it.
			Block e = block.getRelative(BlockFace.UP)
					.getRelative(BlockFace.NORTH, 2);
			Block w = block.getRelative(BlockFace.SOUTH).getRelative(
					BlockFace.UP);
			if (e.getRelative(BlockFace.EAST).getState() instanceof Sign
					|| e.getRelative(BlockFace.WEST).getState() instanceof Sign
					|| w.getRelative(BlockFace.EAST).getState() instanceof Sign
					|| w.getRelative(BlockFace.WEST).getState() instanceof Sign) {
				if (e.getRelative(BlockFace.EAST).getState() instanceof Sign) {
					Sign sign = (Sign) e.getRelative(BlockFace.EAST).getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (e.getRelative(BlockFace.WEST).getState() instanceof Sign) {
					Sign sign = (Sign) e.getRelative(BlockFace.WEST).getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (w.getRelative(BlockFace.EAST).getState() instanceof Sign) {
					Sign sign = (Sign) w.getRelative(BlockFace.EAST).getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (w.getRelative(BlockFace.WEST).getState() instanceof Sign) {
					Sign sign = (Sign) w.getRelative(BlockFace.WEST).getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				}
			}
		} else if (block.getRelative(BlockFace.WEST).getRelative(BlockFace.UP)
				.getType() == Material.PORTAL
				&& block.getRelative(BlockFace.UP).getType() == Material.PORTAL) {
			// Portal runs east-west with the player in its eastern column, since the block west of
			// the head block is portal; n is the frame two blocks further west, s the frame just
			// east, and signs are sought on their north and south sides.
			Block n = block.getRelative(BlockFace.UP).getRelative(
					BlockFace.WEST, 2);
			Block s = block.getRelative(BlockFace.EAST)
					.getRelative(BlockFace.UP);
			if (n.getRelative(BlockFace.NORTH).getState() instanceof Sign
					|| n.getRelative(BlockFace.SOUTH).getState() instanceof Sign
					|| s.getRelative(BlockFace.NORTH).getState() instanceof Sign
					|| s.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
				if (n.getRelative(BlockFace.NORTH).getState() instanceof Sign) {
					Sign sign = (Sign) n.getRelative(BlockFace.NORTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (n.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
					Sign sign = (Sign) n.getRelative(BlockFace.SOUTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (s.getRelative(BlockFace.NORTH).getState() instanceof Sign) {
					Sign sign = (Sign) s.getRelative(BlockFace.NORTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (s.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
					Sign sign = (Sign) s.getRelative(BlockFace.SOUTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				}
			}
		} else if (block.getRelative(BlockFace.EAST).getRelative(BlockFace.UP)
				.getType() == Material.PORTAL
				&& block.getRelative(BlockFace.UP).getType() == Material.PORTAL) {
			// East-west portal with the player in the western column: n is two blocks east of the
			// head block and s one block west.
			Block n = block.getRelative(BlockFace.UP).getRelative(
					BlockFace.EAST, 2);
			Block s = block.getRelative(BlockFace.WEST)
					.getRelative(BlockFace.UP);
			if (n.getRelative(BlockFace.NORTH).getState() instanceof Sign
					|| n.getRelative(BlockFace.SOUTH).getState() instanceof Sign
					|| s.getRelative(BlockFace.NORTH).getState() instanceof Sign
					|| s.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
				if (n.getRelative(BlockFace.NORTH).getState() instanceof Sign) {
					Sign sign = (Sign) n.getRelative(BlockFace.NORTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (n.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
					Sign sign = (Sign) n.getRelative(BlockFace.SOUTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (s.getRelative(BlockFace.NORTH).getState() instanceof Sign) {
					Sign sign = (Sign) s.getRelative(BlockFace.NORTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				} else if (s.getRelative(BlockFace.SOUTH).getState() instanceof Sign) {
					Sign sign = (Sign) s.getRelative(BlockFace.SOUTH)
							.getState();
					if (sign.getLine(0).equalsIgnoreCase(prefix)) {
						String world = sign.getLine(1);
						event.setCancelled(true);
						PortalTP(player, world);
					}
				}
			}
		}
	}

	/**
	 * Moves the leaving player's name from PlayerList.Online to PlayerList.Offline. The contains
	 * checks add no duplicate, so running this and onPlayerKick for the same player leaves the
	 * lists unchanged the second time.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		List<String> online = this.getConfig().getStringList("PlayerList.Online");
		List<String> offline = this.getConfig().getStringList("PlayerList.Offline");
		if (online.contains(player.getName())) {
			online.remove(player.getName());
			getConfig().set("PlayerList.Online", online);
		}
		if (!offline.contains(player.getName())) {
			offline.add(player.getName());
			getConfig().set("PlayerList.Offline", offline);
		}
		saveConfig();
	}

	/**
	 * Creates a world named after a player, who must be online because the permission test and
	 * every message go through getServer().getPlayer(name). Only MineVerse.Create is accepted
	 * here, not MineVerse.*. When the iConomy flag is true, WorldCost is first taken from the
	 * account of the same name. The callers in onCommand then check getServer().getWorld to learn
	 * whether a world now exists.
	 */
	public void CreateWorld(String name, Environment env, WorldType type) {
		if (getServer().getPlayer(name).hasPermission("MineVerse.Create")) {
			// getBoolean gives false for a missing key, so payment is skipped unless iConomy is
			// set to true.
			if (getConfig().getBoolean("iConomy") == true) {
				final Double balance = ac.get(name).getHoldings()
						.getBalance();
				final Double cost = getConfig().getDouble("WorldCost");
				// Example: balance 500 and WorldCost 200 pass this test; after subtracting, the
				// balance is re-read and must equal exactly 300, or the world is not built and a
				// retry message is shown.
				if (balance >= cost) {
					ac.get(name).getHoldings().subtract(cost);
					if (ac.get(name).getHoldings().getBalance() == balance
							- cost) {
						getServer().getPlayer(name).sendMessage(
								ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
										+ ChatColor.YELLOW + "You paid "
										+ ChatColor.GOLD + cost
										+ ChatColor.YELLOW
										+ "To Create a world.");
						// Flat worlds are described by their type and others by their environment,
						// so the message reads flat, normal, nether or the_end.
						if (type != WorldType.FLAT) {
							getServer().getPlayer(name).sendMessage(
									ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
											+ ChatColor.YELLOW + "Creating a "
											+ ChatColor.GRAY
											+ env.toString().toLowerCase()
											+ ChatColor.YELLOW
											+ " world called " + ChatColor.GRAY
											+ name + "....");
						} else {
							getServer().getPlayer(name).sendMessage(
									ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
											+ ChatColor.YELLOW + "Creating a "
											+ ChatColor.GRAY
											+ type.toString().toLowerCase()
											+ ChatColor.YELLOW
											+ " world called " + ChatColor.GRAY
											+ name + "....");
						}
						// Environment and type must both be set on the creator before createWorld
						// is called.
						WorldCreator wc = new WorldCreator(name);
						wc.environment(env);
						wc.type(type);
						wc.createWorld();
					} else {
						getServer().getPlayer(name).sendMessage(
								ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
										+ ChatColor.YELLOW
										+ "Error with money transaction. Retry");
					}
				} else {
					getServer().getPlayer(name).sendMessage(
							ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
									+ ChatColor.RED
									+ "You don't have enough to create a private world");
				}
			} else {
				// With iConomy off, no balance is read and the world is created straight away.
				if (type != WorldType.FLAT) {
					getServer().getPlayer(name).sendMessage(
							ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
									+ ChatColor.YELLOW + "Creating a "
									+ ChatColor.GRAY
									+ env.toString().toLowerCase()
									+ ChatColor.YELLOW + " world called "
									+ ChatColor.GRAY + name + "....");
				} else {
					getServer().getPlayer(name).sendMessage(
							ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
									+ ChatColor.YELLOW + "Creating a "
									+ ChatColor.GRAY
									+ type.toString().toLowerCase()
									+ ChatColor.YELLOW + " world called "
									+ ChatColor.GRAY + name + "....");
				}
				WorldCreator wc = new WorldCreator(name);
				wc.environment(env);
				wc.type(type);
				wc.createWorld();
			}
		} else {
			sendNoPermission(getServer().getPlayer(name));
		}
	}

	/**
	 * Shared reply for every failed permission check; unlike most messages it carries no prefix.
	 */
	private final void sendNoPermission(Player player) {
		player.sendMessage(ChatColor.RED
				+ "You don't have permission to perform that command");
	}

	/**
	 * Same bookkeeping as onPlayerQuit, moving a kicked player's name from Online to Offline.
	 */
	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
		List<String> offline = this.getConfig().getStringList("PlayerList.Offline");
		List<String> online = this.getConfig().getStringList("PlayerList.Online");
		if (online.contains(player.getName())) {
			online.remove(player.getName());
			getConfig().set("PlayerList.Online", online);
		}
		if (!offline.contains(player.getName())) {
			offline.add(player.getName());
			getConfig().set("PlayerList.Offline", offline);
		}
		saveConfig();
	}

	/**
	 * Recurses into each subdirectory and deletes every plain file it finds. It must be given an
	 * existing directory, since File.listFiles returns null for anything else and the loop would
	 * then throw. Its caller judges success only by whether the top folder is gone afterwards.
	 */
	private void deleteMap(File dir) {
		for (File d : dir.listFiles()) {
			if (d.isDirectory()) {
				deleteMap(d);
			} else {
				d.delete();
			}
			// File.delete removes a directory only when it is already empty and reports failure by
			// returning false; the results of these five deletes are not checked.
			File region = new File(Bukkit.getWorldContainer() + File.separator
					+ dir + File.separator + "region");
			File players = new File(Bukkit.getWorldContainer()
					+ File.separator
					+ dir
					+ File.separator
					+ "players");
			File data = new File(Bukkit.getWorldContainer() + File.separator
					+ dir + File.separator + "data");
			File DIM = new File(Bukkit.getWorldContainer() + File.separator
					+ dir + File.separator + "DIM-1");
			File main = new File(Bukkit.getWorldContainer() + File.separator
					+ dir);
			region.delete();
			players.delete();
			data.delete();
			DIM.delete();
			main.delete();
		}
	}

	/**
	 * Filters creature spawns, but only in worlds whose name is in Players. When both settings are
	 * false any creature is stopped; when only Monsters is false, only the hostile list below;
	 * when only Animals is false, only the passive list. getBoolean yields false for a missing
	 * key, so a listed world with neither setting blocks every spawn. Each stopped spawn is both
	 * cancelled and has its health set to 0.
	 */
	@EventHandler
	public void onMobSpawn(CreatureSpawnEvent event) {
		LivingEntity entity = event.getEntity();
		String world = event.getEntity().getWorld().getName();
		List<String> list = this.getConfig().getStringList("Players");
		if (list.contains(world)) {
			if ((getConfig().getBoolean("Worlds." + world + ".Monsters") == false)
					&& (getConfig()
							.getBoolean("Worlds." + world + ".Animals") == false)) {
				event.setCancelled(true);
				event.getEntity().setHealth(0);
			} else {
				// Snowman counts as a monster here, and IronGolem, Villager and Bat as animals; a
				// type in neither list is stopped only when both settings are false.
				if (getConfig().getBoolean("Worlds." + world + ".Monsters") == false) {
					if (entity instanceof Blaze || entity instanceof CaveSpider
							|| entity instanceof Creeper
							|| entity instanceof EnderDragon
							|| entity instanceof Enderman
							|| entity instanceof Ghast
							|| entity instanceof Giant
							|| entity instanceof MagmaCube
							|| entity instanceof PigZombie
							|| entity instanceof Silverfish
							|| entity instanceof Skeleton
							|| entity instanceof Slime
							|| entity instanceof Snowman
							|| entity instanceof Spider || entity instanceof Witch
							|| entity instanceof Wither
							|| entity instanceof WitherSkull
							|| entity instanceof Zombie) {
						event.setCancelled(true);
						event.getEntity().setHealth(0);
					}
				} else {
					if (getConfig()
							.getBoolean("Worlds." + world + ".Animals") == false) {
						if ((entity instanceof Bat || entity instanceof Chicken
								|| entity instanceof Cow
								|| entity instanceof Fish
								|| entity instanceof IronGolem
								|| entity instanceof MushroomCow
								|| entity instanceof Ocelot
								|| entity instanceof Pig
								|| entity instanceof Sheep
								|| entity instanceof Squid
								|| entity instanceof Wolf || entity instanceof Villager)) {
							event.setCancelled(true);
							event.getEntity().setHealth(0);
						}
					}
				}
			}
		}
	}

	/**
	 * True when the player's exact name is in Players, that is, when they own a world.
	 */
	public boolean hasWorld(Player player) {
		List<String> list = this.getConfig().getStringList("Players");
		if (list.contains(player.getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the joining player's name from PlayerList.Offline to PlayerList.Online, which later
	 * lets Allow and Kick accept that name, then shows a hint: how to create a world for
	 * non-owners, how to teleport home for owners. Operators are also reminded when no server
	 * Spawn is set, since Kick, Delete and Spawn depend on it.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		String p = player.getName();
		List<String> offline = this.getConfig().getStringList("PlayerList.Offline");
		List<String> online = this.getConfig().getStringList("PlayerList.Online");
		if (offline.contains(p)) {
			offline.remove(p);
			getConfig().set("PlayerList.Offline", offline);
			saveConfig();
		}
		if (!online.contains(p)) {
			online.add(p);
			getConfig().set("PlayerList.Online", online);
			saveConfig();
		}
		List<String> players = this.getConfig().getStringList("Players");
		if (!players.contains(p)) {
			player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
					+ ChatColor.GREEN + "/Verse " + ChatColor.YELLOW
					+ "Create " + ChatColor.GRAY + " <Generator> "
					+ ChatColor.AQUA + "to create a private world");
		} else {
			player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
					+ ChatColor.GREEN + "/Verse" + ChatColor.YELLOW + " Tp"
					+ ChatColor.GRAY + " to teleport to your private world");
		}
		if (this.getConfig().get("Spawn") == null) {
			if (player.isOp()) {
				player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
						+ ChatColor.RED + "Set Server Spawn! /verse setspawn");
			}
		}
		saveConfig();
	}

	/**
	 * Packs a location into x:y:z:yaw:pitch:world. The casts truncate toward zero, so x -3.7, y
	 * 64.2, z 10.9, yaw 91.5, pitch -12.8 in world Steve become -3:64:10:91:-12:Steve.
	 */
	private String loctostring(Location loc) {
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		int yaw = (int) loc.getYaw();
		int pitch = (int) loc.getPitch();
		String w = loc.getWorld().getName();
		return x + ":" + y + ":" + z + ":" + yaw + ":" + pitch + ":" + w;
	}

	// Parses the "x:y:z:yaw:pitch:world" form written by loctostring
	private Location getStringLocation(String to) {
		// Needs at least six colon-separated fields with integers in the first five; fewer fields
		// throw ArrayIndexOutOfBoundsException and a non-integer throws NumberFormatException.
		// getWorld returns null for a world that is not loaded, giving a Location with no world.
		// The integers put the location at a block corner, so -3:64:10:91:-12:Steve gives (-3.0,
		// 64.0, 10.0) with yaw 91 and pitch -12.
		String[] multipleStrings = to.split(":");
		String world = multipleStrings[5];
		int x = Integer.parseInt(multipleStrings[0]);
		int y = Integer.parseInt(multipleStrings[1]);
		int z = Integer.parseInt(multipleStrings[2]);
		int yaw = Integer.parseInt(multipleStrings[3]);
		int pitch = Integer.parseInt(multipleStrings[4]);
		World w = getServer().getWorld(world);
		return new Location(w, x, y, z, yaw, pitch);
	}

	/**
	 * Guards teleports into a private world, meaning any world whose name is in Players. If the
	 * destination's Allowed list holds the player's exact name, the game mode is set from that
	 * world's GameMode value; otherwise the teleport is cancelled, and the player and any online
	 * owner are told. The check runs for operators when OpTpExempt is false and, separately, for
	 * anyone lacking MineVerse.exempt, so a player matching both passes through it twice.
	 */
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		final Player player = event.getPlayer();
		// getBoolean gives false when the key is missing, so operators are checked unless
		// OpTpExempt is set to true.
		Boolean opTpExempt = getConfig().getBoolean("OpTpExempt");
		if (player.isOp() && opTpExempt == false) {

			Location location = event.getTo();
			Location from = event.getFrom();
			String world = location.getWorld().getName();
			String playername = player.getName();
			List<String> list = this.getConfig().getStringList("Players");
			// Teleports into worlds not in Players pass through with no change.
			if (list.contains(world)) {
				if (this.getConfig()
						.getStringList("Worlds." + world + ".Allowed")
						.contains(playername)) {
					String gm = (String) this.getConfig().get(
							"Worlds." + world + ".GameMode");
					// Matched ignoring case, so both Survival written at creation and SURVIVAL
					// written by /Verse Set Mode apply; any other value leaves the game mode as it
					// is.
					if ("Creative".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.CREATIVE);
					} else if ("Survival".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.SURVIVAL);
					} else if ("Adventure".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.ADVENTURE);
					}
				} else {
					// player.teleport raises a new teleport event, which passes through this
					// handler again with the origin as its destination, so it is left out when
					// the origin is in this world too.
					event.setCancelled(true);
					if (from.getWorld() != location.getWorld()) {
						player.teleport(from);
					}
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
							+ ChatColor.YELLOW + "You aren't allowed in "
							+ ChatColor.GRAY + world + "'s " + ChatColor.YELLOW
							+ "world");
					// Each private world is named after its owner, so looking up a player by the
					// world's name finds the owner when online.
					if (getServer().getPlayer(world) != null) {
						Player worldowner = getServer().getPlayer(world);
						worldowner.sendMessage(ChatColor.LIGHT_PURPLE
								+ "[MINEVERSE] " + ChatColor.GRAY + playername
								+ ChatColor.YELLOW
								+ " tried to enter your world.");
					}
				}
			}
		}
		// Second pass, for every player without MineVerse.exempt; its steps match the operator
		// pass above.
		if (!player.hasPermission("MineVerse.exempt")) {
			Location location = event.getTo();
			Location from = event.getFrom();
			String world = location.getWorld().getName();
			String playername = player.getName();
			List<String> list = this.getConfig().getStringList("Players");
			if (list.contains(world)) {
				if (this.getConfig()
						.getStringList("Worlds." + world + ".Allowed")
						.contains(playername)) {
					String gm = (String) this.getConfig().get(
							"Worlds." + world + ".GameMode");
					if ("Creative".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.CREATIVE);
					} else if ("Survival".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.SURVIVAL);
					} else if ("Adventure".equalsIgnoreCase(gm)) {
						player.setGameMode(GameMode.ADVENTURE);
					}
				} else {
					event.setCancelled(true);
					if (from.getWorld() != location.getWorld()) {
						player.teleport(from);
					}
					player.sendMessage(ChatColor.LIGHT_PURPLE + "[MINEVERSE] "
							+ ChatColor.YELLOW + "You aren't allowed in "
							+ ChatColor.GRAY + world + "'s " + ChatColor.YELLOW
							+ "world");
					if (getServer().getPlayer(world) != null) {
						Player worldowner = getServer().getPlayer(world);
						worldowner.sendMessage(ChatColor.LIGHT_PURPLE
								+ "[MINEVERSE] " + ChatColor.GRAY + playername
								+ ChatColor.YELLOW
								+ " tried to enter your world.");
					}
				}
			}
		}
	}

	/**
	 * Handles /Verse and its subcommands, each matched on args[0] ignoring case; an unknown
	 * subcommand gets no reply. The sender's name s doubles as the name of the sender's world and
	 * as its key under Worlds. list is the Players list, read once and declared final so the
	 * delayed Delete task can use it. Every path returns false.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			final String[] args) {
		// Consoles and command blocks are turned away, since every subcommand acts on the sender's
		// own name and location.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED
					+ "You must be a player to use this command");
			return false;
		}
		Player player = (Player) sender;
		final String s = player.getName();
		final List<String> list = this.getConfig().getStringList("Players");
		if (cmd.getName().equalsIgnoreCase("Verse")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Create" + ChatColor.GREEN
						+ " Creates a World for You.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Tp" + ChatColor.GREEN
						+ " Teleports you to your world.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Allow" + ChatColor.YELLOW + " <PlayerName>"
						+ ChatColor.GREEN + " Allows player into your world");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Join" + ChatColor.GREEN
						+ " Joins if someone allows you to their world.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Kick" + ChatColor.YELLOW + " <PlayerName"
						+ ChatColor.GREEN + " Kicks player froom your world.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Delete" + ChatColor.GREEN + " Deletes Your World.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "SetSpawn" + ChatColor.GREEN
						+ " Set return location for kicked players.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Spawn" + ChatColor.GREEN + " Teleport to verse spawn.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Set" + ChatColor.GREEN + " World settings.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "Allowed " + ChatColor.GREEN
						+ "Lists all people allowed in your world.");
				player.sendMessage(ChatColor.GRAY + "/Verse " + ChatColor.AQUA
						+ "AllowedIn " + ChatColor.GREEN
						+ "List of world you are allowed in");
			} else if (args.length >= 0) {
				if (args[0].equalsIgnoreCase("Create")) {
					if (player.hasPermission("MineVerse.Create")) {
						if (args.length == 1) {
							player.sendMessage(ChatColor.GRAY
									+ "/Verse Create" + ChatColor.RED
									+ " Normal/Nether/End/Flat");
						} else if (list.contains(s)) {
							player.sendMessage(ChatColor.LIGHT_PURPLE
									+ "[MINEVERSE] " + ChatColor.YELLOW
									+ "You already have a world");
						} else if (args[1].equalsIgnoreCase("Normal")) {
							// CreateWorld may stop for lack of permission or money, so whether the
							// world now exists decides whether to go on.
							CreateWorld(s, Environment.NORMAL, WorldType.NORMAL);
							if (getServer().getWorld(s) == null) {
								return false;
							}
							// A Normal world's spawn is fixed at (0, 200, 0) instead of the
							// generator's own spawn point, which the Nether, End and Flat branches
							// use.
							Location location = new Location(
									getServer().getWorld(s), 0, 200, 0);
							String loc = loctostring(location);
							this.getConfig()
									.set("Worlds." + s + ".spawn", loc);
							// The owner is teleported before the world joins Players, so
							// onPlayerTeleport does not yet treat it as private and cannot refuse
							// the owner, whose name is added to Allowed only further down.
							player.teleport(location);
							// New worlds start in Survival with animals and monsters enabled and
							// the owner first in the Allowed list, which the Allowed subcommand
							// relies on when it skips index 0. These edits are written out by the
							// saveConfig calls at the end of onCommand.
							list.add(s);
							this.getConfig().set("Players", list);
							this.getConfig().set("Worlds." + s + ".GameMode",
									"Survival");
							this.getConfig().set("Worlds." + s + ".Animals",
									true);
							this.getConfig().set("Worlds." + s + ".Monsters",
									true);
							List<String> allow = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							allow.add(s);
							this.getConfig().set("Worlds." + s + ".Allowed",
									allow);
							if (list.contains(s)) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GREEN
										+ "Your world has been created!");
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "Error creating world.");
							}
						} else if (args[1].equalsIgnoreCase("Nether")) {
							// Same steps as Normal, but the nether generator's own spawn location
							// is stored and used.
							CreateWorld(s, Environment.NETHER, WorldType.NORMAL);
							if (getServer().getWorld(s) == null) {
								return false;
							}
							Location location = getServer().getWorld(s)
									.getSpawnLocation();
							String loc = loctostring(location);
							this.getConfig()
									.set("Worlds." + s + ".spawn", loc);
							player.teleport(location);
							list.add(s);
							this.getConfig().set("Players", list);
							this.getConfig().set("Worlds." + s + ".GameMode",
									"Survival");
							this.getConfig().set("Worlds." + s + ".Animals",
									true);
							this.getConfig().set("Worlds." + s + ".Monsters",
									true);
							List<String> allow = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							allow.add(s);
							this.getConfig().set("Worlds." + s + ".Allowed",
									allow);
							if (list.contains(s)) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GREEN
										+ "Your world has been created!");
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "Error creating world.");
							}
						} else if (args[1].equalsIgnoreCase("End")) {
							// Same steps with the end environment and its generated spawn
							// location.
							CreateWorld(s, Environment.THE_END,
									WorldType.NORMAL);
							if (getServer().getWorld(s) == null) {
								return false;
							}
							Location location = getServer().getWorld(s)
									.getSpawnLocation();
							String loc = loctostring(location);
							this.getConfig()
									.set("Worlds." + s + ".spawn", loc);
							player.teleport(location);
							list.add(s);
							this.getConfig().set("Players", list);
							this.getConfig().set("Worlds." + s + ".GameMode",
									"Survival");
							this.getConfig().set("Worlds." + s + ".Animals",
									true);
							this.getConfig().set("Worlds." + s + ".Monsters",
									true);
							List<String> allow = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							allow.add(s);
							this.getConfig().set("Worlds." + s + ".Allowed",
									allow);
							if (list.contains(s)) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GREEN
										+ "Your world has been created!");
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "Error creating world.");
							}
						} else if (args[1].equalsIgnoreCase("Flat")) {
							// Flat writes the world settings and the Allowed list before
							// teleporting and adds the world to Players afterwards; the world is
							// still unlisted during the teleport, so the gate does not apply.
							CreateWorld(s, Environment.NORMAL, WorldType.FLAT);
							if (getServer().getWorld(s) == null) {
								return false;
							}
							Location location = getServer().getWorld(s)
									.getSpawnLocation();
							String loc = loctostring(location);
							this.getConfig()
									.set("Worlds." + s + ".spawn", loc);
							this.getConfig().set("Worlds." + s + ".GameMode",
									"Survival");
							this.getConfig().set("Worlds." + s + ".Animals",
									true);
							this.getConfig().set("Worlds." + s + ".Monsters",
									true);
							List<String> allow = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							allow.add(s);
							this.getConfig().set("Worlds." + s + ".Allowed",
									allow);
							player.teleport(location);
							list.add(s);
							this.getConfig().set("Players", list);
							if (list.contains(s)) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GREEN
										+ "Your world has been created!");
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "Error creating world.");
							}
						} else {
							// An unknown generator name only gets the usage line; nothing is
							// created.
							player.sendMessage(ChatColor.LIGHT_PURPLE
									+ "[MINEVERSE] " + ChatColor.GRAY
									+ "/Verse Create" + ChatColor.RED
									+ "Normal/Nether/End/Flat");
							saveConfig();
						}
					} else {
						sendNoPermission(player);
					}
				} else if (args[0].equalsIgnoreCase("Allow")) {
					// Adds a name to Worlds.<sender>.Allowed. Naming oneself, ignoring case, is
					// refused first. The name must then match exactly one in PlayerList.Online or
					// Offline, so only players recorded by the join, quit and kick handlers can be
					// added. Online targets are told at once.
					if (!player.hasPermission("MineVerse.Allow")
							&& !player.hasPermission("MineVerse.*")) {
						sendNoPermission(player);
					} else if (args.length == 1) {
						player.sendMessage(ChatColor.GRAY + "/Verse Allow <Player>");
					} else {
						List<String> online = this.getConfig().getStringList("PlayerList.Online");
						List<String> offline = this.getConfig().getStringList("PlayerList.Offline");
						if (args[1].equalsIgnoreCase(s)) {
							player.sendMessage(ChatColor.LIGHT_PURPLE
									+ "[MINEVERSE] " + ChatColor.YELLOW
									+ "It's your world.");
						} else {
							List<String> allowed = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							if (!online.contains(args[1])
									&& !offline.contains(args[1])) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED + "'"
										+ args[1] + "' is not a valid player");
							} else if (allowed.contains(args[1])) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GRAY
										+ args[1] + ChatColor.YELLOW
										+ " is already allowed in your world.");
							} else {
								String target = args[1];
								allowed.add(target);
								this.getConfig().set(
										"Worlds." + s + ".Allowed", allowed);
								if (allowed.contains(target)) {
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ "[MINEVERSE] " + ChatColor.GRAY
											+ target + ChatColor.GREEN
											+ " is now allowed in your world.");
									if (getServer().getPlayer(target) != null) {
										Player targetplayer = getServer()
												.getPlayer(target);
										targetplayer.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.GREEN
												+ "You are now allowed in "
												+ ChatColor.GRAY
												+ s
												+ "'s "
												+ ChatColor.GREEN + " world.");
									}
								} else {
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ "[MINEVERSE] " + ChatColor.RED
											+ "Error adding " + ChatColor.GRAY
											+ target + ChatColor.RED
											+ " to your allowed list.");
								}
							}
							saveConfig();
						}
					}
				} else if (args[0].equalsIgnoreCase("Join")) {
					// Teleports the sender to another owner's stored spawn. The owner name must be
					// in Players and the sender's exact name in that world's Allowed list. The
					// spawn string is parsed here the same way as in getStringLocation.
					if (args.length == 2) {
						if (!player.hasPermission("MineVerse.Join")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {

							List<String> players = this.getConfig().getStringList("Players");
							// Owner names are matched exactly, so the name must be typed with the
							// owner's own case.
							if (players.contains(args[1])) {
								String target = args[1];
								if (this.getConfig()
										.getStringList(
												"Worlds." + target + ".Allowed")
										.contains(s)) {
									String to = (String) this.getConfig().get(
											"Worlds." + target + ".spawn");
									String[] multipleStrings = to.split(":");
									String world = multipleStrings[5];
									int x = Integer.parseInt(multipleStrings[0]);
									int y = Integer.parseInt(multipleStrings[1]);
									int z = Integer.parseInt(multipleStrings[2]);
									int yaw = Integer.parseInt(multipleStrings[3]);
									int pitch = Integer.parseInt(multipleStrings[4]);
									World w = getServer().getWorld(world);
									Location location = new Location(w, x, y,
											z, yaw, pitch);
									// This teleport passes through onPlayerTeleport, which repeats
									// the Allowed check for the destination world and may set the
									// game mode there as well.
									player.teleport(location);
									Player targetplayer = getServer().getPlayer(
											target);
									if (targetplayer != null) {
										targetplayer.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.GRAY
												+ s
												+ ChatColor.YELLOW
												+ " has joined your world.");
									}
								} else {
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ "[MINEVERSE] "
											+ ChatColor.YELLOW
											+ "You are not allowed in "
											+ ChatColor.GRAY
											+ target + "'s"
											+ ChatColor.YELLOW + " world.");
									// Returning here skips the game mode step and the saves below;
									// nothing was changed on this path.
									return false;
								}
								// The stored mode is compared ignoring case, so Survival from
								// creation and SURVIVAL, CREATIVE or ADVENTURE from Set Mode all
								// match.
								String gm = (String) this.getConfig().get(
										"Worlds." + target + ".GameMode");
								if ("CREATIVE".equalsIgnoreCase(gm)) {
									player.setGameMode(GameMode.CREATIVE);
								} else if ("SURVIVAL".equalsIgnoreCase(gm)) {
									player.setGameMode(GameMode.SURVIVAL);
								} else if ("ADVENTURE".equalsIgnoreCase(gm)) {
									player.setGameMode(GameMode.ADVENTURE);
								}
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ args[1]
										+ " doesn't have a world (Check Spelling)");
							}
							saveConfig();
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Join <Player>");
					}
				} else if (args[0].equalsIgnoreCase("Kick")) {
					// Removes a player from the sender's Allowed list and, if that player is
					// online, teleports them to the server Spawn wherever they are. The target
					// must be a name in PlayerList.Online or Offline; otherwise nothing happens
					// and no reply is sent. Without a Spawn the removal still stands but the
					// player is not moved.
					if (args.length == 2) {
						if (!player.hasPermission("MineVerse.Kick")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {
							List<String> allow = this.getConfig()
									.getStringList("Worlds." + s + ".Allowed");
							List<String> online = this.getConfig()
									.getStringList("PlayerList.Online");
							List<String> offline = this.getConfig()
									.getStringList("PlayerList.Offline");
							String target = args[1];
							if (online.contains(target) || offline.contains(target)) {
								allow.remove(target);
								this.getConfig().set("Worlds." + s + ".Allowed",
										allow);
								saveConfig();
								if (allow.contains(target)) {
									player.sendMessage(ChatColor.RED
											+ "Error while disallowing "
											+ ChatColor.GRAY + target);
								} else {
									if (online.contains(target)) {
										if (getConfig().get("Spawn") != null) {
											Location location = getStringLocation((String) getConfig()
													.get("Spawn"));
											Player targetplayer = getServer()
													.getPlayer(target);
											targetplayer.teleport(location);
											// The kick is reported only if the target has ended up
											// in the Spawn world, since a teleport can be
											// cancelled by event handlers.
											if (targetplayer.getLocation().getWorld() == location
													.getWorld()) {
												player.sendMessage(ChatColor.LIGHT_PURPLE
														+ "[MINEVERSE] "
														+ ChatColor.GRAY
														+ target
														+ ChatColor.GREEN
														+ " was kicked from your world.");
												targetplayer.sendMessage(ChatColor.LIGHT_PURPLE
														+ "[MineVerse] "
														+ ChatColor.YELLOW
														+ "You were kicked from "
														+ ChatColor.GRAY
														+ s
														+ "'s"
														+ ChatColor.YELLOW
														+ " world.");
											}

										} else {
											player.sendMessage(ChatColor.RED
													+ "Error kicking player: No Spawn set.");
										}
									}
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ "[MINEVERSE] " + ChatColor.GRAY
											+ target + ChatColor.GREEN
											+ " is no longer allowed in your world");
								}
							}
							saveConfig();
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Kick <Player>");
					}
				} else if (args[0].equalsIgnoreCase("Delete")) {
					// Deletes the sender's world, moving the sender to the server Spawn first if
					// they are standing in it.
					if (args.length == 1) {
						if (!player.hasPermission("MineVerse.Delete")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {
							if (list.contains(s)
									&& this.getConfig().get("Spawn") == null) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "No spawn set.");
							} else if (list.contains(s)) {
								// The server Spawn is read here, so Delete is refused above until
								// Spawn is set.
								String to = (String) this.getConfig().get("Spawn");
								Location location = getStringLocation(to);
								// The world is found by comparing its name with the sender's name
								// exactly; players other than the sender who are in that world are
								// not moved.
								if (player.getWorld().getName().equals(player.getName())) {
									player.teleport(location);
								}
								// The work runs 40 ticks later, about two seconds at the normal 20
								// ticks per second, giving the teleport above time to take effect;
								// Bukkit refuses to unload a world that still has players in it,
								// which leads to the Error unloading World reply.
								getServer().getScheduler().scheduleSyncDelayedTask(this,
										new Runnable() {
											public void run() {
												if (Bukkit.getServer().getWorld(
														s) != null) {
													// The true flag saves the world before unloading it.
													if (getServer().unloadWorld(
															s, true)) {
														File mapFile = new File(
																Bukkit.getWorldContainer(),
																player.getName());

														deleteMap(mapFile);

														// The config section and the Players entry are
														// removed only once the world folder is gone, so a
														// failed delete leaves the config records in place.
														if (!mapFile.exists()) {
															// Setting Worlds.<name> to null removes the whole
															// section, with its spawn, Allowed list and
															// settings.
															getConfig()
																	.set("Worlds."
																			+ s,
																			null);
															list.remove(s);
															getConfig().set(
																	"Players",
																	list);
															saveConfig();
															if (list
																	.contains(s)) {
																player.sendMessage(ChatColor.LIGHT_PURPLE
																		+ "[MINEVERSE] "
																		+ ChatColor.YELLOW
																		+ "Error removing from config.");
															} else {
																player.sendMessage(ChatColor.LIGHT_PURPLE
																		+ "[MINEVERSE] "
																		+ ChatColor.GREEN
																		+ "Success!");
															}

														} else {
															player.sendMessage(ChatColor.LIGHT_PURPLE
																	+ "[MINEVERSE] "
																	+ ChatColor.RED
																	+ "Error deleting world");
														}
													} else {
														player.sendMessage(ChatColor.LIGHT_PURPLE
																+ "[MINEVERSE] "
																+ ChatColor.RED
																+ "Error unloading World.");
													}
												}
											}
										}, 40L);
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.YELLOW
										+ "You Don't have a world");
							}
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Delete");
					}
				} else if (args[0].equalsIgnoreCase("SetSpawn")) {
					// Stores the sender's current position, truncated by loctostring, as the
					// server Spawn used by Spawn, Kick and Delete.
					if (args.length == 1) {
						if (!player.hasPermission("MineVerse.SetSpawn")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {
							Location location = player.getLocation();
							String spawnLoc = loctostring(location);
							this.getConfig().set("Spawn", spawnLoc);
							// Reads the value straight back before confirming it to the sender.
							if (this.getConfig().get("Spawn").equals(spawnLoc)) {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.YELLOW
										+ "Spawn Set.");
							}
							saveConfig();
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse SetSpawn");
					}
				} else if (args[0].equalsIgnoreCase("Spawn")) {
					// Teleports the sender to the server Spawn, if one has been set.
					if (args.length == 1) {
						if (!player.hasPermission("MineVerse.Spawn")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {
							if (this.getConfig().get("Spawn") != null) {
								String loc = (String) this.getConfig().get(
										"Spawn");
								Location to = getStringLocation(loc);
								player.teleport(to);
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.RED
										+ "No spawn set.");
							}
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Spawn");
					}
				} else if (args[0].equalsIgnoreCase("Tp")) {
					// Teleports an owner to their world's stored spawn, parsed inline as in
					// getStringLocation, then applies the world's game mode. Success is judged by
					// whether the player's world after the teleport is the spawn's world, since
					// the teleport may be cancelled.
					if (args.length == 1) {
						if (!player.hasPermission("MineVerse.Tp")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {
							if (sender instanceof Player) {
								if (list.contains(s)) {
									String playername = player.getName();
									String to = (String) this.getConfig().get(
											"Worlds." + playername + ".spawn");
									String[] multipleStrings = to.split(":");
									String world = multipleStrings[5];
									int x = Integer.parseInt(multipleStrings[0]);
									int y = Integer.parseInt(multipleStrings[1]);
									int z = Integer.parseInt(multipleStrings[2]);
									int yaw = Integer.parseInt(multipleStrings[3]);
									int pitch = Integer.parseInt(multipleStrings[4]);
									World w = getServer().getWorld(world);
									Location location = new Location(w, x, y,
											z, yaw, pitch);
									player.teleport(location);
									if (player.getLocation().getWorld() == location
											.getWorld()) {
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.YELLOW
												+ "Teleported Home.");
									} else {
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.YELLOW
												+ "Error sending you home.");
									}
									String gm = (String) this.getConfig().get(
											"Worlds." + s + ".GameMode");
									if ("CREATIVE".equalsIgnoreCase(gm)) {
										player.setGameMode(GameMode.CREATIVE);
									} else if ("SURVIVAL".equalsIgnoreCase(gm)) {
										player.setGameMode(GameMode.SURVIVAL);
									} else if ("ADVENTURE".equalsIgnoreCase(gm)) {
										player.setGameMode(GameMode.ADVENTURE);
									}
								} else {
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ "[MINEVERSE] " + ChatColor.YELLOW
											+ "You don't have a world.");
								}
							} else {
								sender.sendMessage(ChatColor.RED
										+ "You must be a player to use this command");
							}
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Tp");
					}
				} else if (args[0].equalsIgnoreCase("Set")) {
					// Changes settings of the sender's own world. One argument, or four or more,
					// shows the settings help; otherwise the sender must be in Players. The
					// Animals and Monsters options update both the config and the loaded world's
					// spawn flags through setSpawnFlags(allowMonsters, allowAnimals), and turning
					// one off also removes matching entities already in the world.
					if (!player.hasPermission("MineVerse.Set")
							&& !player.hasPermission("MineVerse.*")) {
						sendNoPermission(player);
					} else {
						if (args.length == 1 || args.length >= 4) {
							player.sendMessage(ChatColor.GRAY
									+ " ----- Settings -----");
							player.sendMessage(ChatColor.GRAY + "Animals "
									+ ChatColor.DARK_GRAY + "True|False");
							player.sendMessage(ChatColor.GRAY + "Monsters "
									+ ChatColor.DARK_GRAY + "True|False");
							player.sendMessage(ChatColor.GRAY + "Mode "
									+ ChatColor.DARK_GRAY
									+ "Survival|Adventure|Creative");
							player.sendMessage(ChatColor.GRAY
									+ " --------------------");
						} else if (!this.hasWorld(player)) {
							player.sendMessage(ChatColor.LIGHT_PURPLE
									+ "[MINEVERSE] " + ChatColor.YELLOW
									+ "You don't have a world.");
						} else {
							// A third word other than true or false changes nothing and gets no
							// reply.
							if (args[1].equalsIgnoreCase("Animals")) {
								if (args.length == 2) {
									player.sendMessage(ChatColor.GRAY
											+ "/Verse set Animals [True|False]");
									return false;
								}
								Boolean animals = this.getConfig().getBoolean(
										"Worlds." + player.getName() + ".Animals");
								Boolean monsters = this.getConfig().getBoolean(
										"Worlds." + s + ".Monsters");
								// The world is looked up by the sender's name and must be loaded
								// for the calls below.
								World world = getServer().getWorld(
										player.getName());
								// Both branches under true, and both under false, end with the
								// same spawn flags and the same stored Animals value; the stored
								// value read above only picks the branch. Monster spawning keeps
								// its stored setting.
								if (args[2].equalsIgnoreCase("true")) {
									if (animals == false) {
										world.setSpawnFlags(monsters, true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Animals "
												+ ChatColor.GRAY
												+ "are now spawnable in your world.");
									} else {
										world.setSpawnFlags(monsters, true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Animals "
												+ ChatColor.GRAY
												+ "are now spawnable in your world.");
									}
								} else if (args[2].equalsIgnoreCase("False")) {
									if (animals == false) {
										world.setSpawnFlags(monsters, false);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", false);
										// Villagers are removed by a separate test because the
										// Villager type is not an Animals subtype in this API.
										for (Entity e : world.getEntities()) {
											if (e instanceof Animals) {
												e.remove();
											}
											if (e instanceof Villager) {
												e.remove();
											}
										}
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Animals "
												+ ChatColor.GRAY
												+ "are no longer spawnable in your world.");
									} else {
										world.setSpawnFlags(monsters, false);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", false);
										for (Entity e : world.getEntities()) {
											if (e instanceof Animals) {
												e.remove();
											}
											if (e instanceof Villager) {
												e.remove();
											}
										}
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Animals "
												+ ChatColor.GRAY
												+ "are no longer spawnable in your world.");
									}
								}
							} else if (args[1].equalsIgnoreCase("Monsters")
									|| args[1].equalsIgnoreCase("Mobs")
									|| args[1].equalsIgnoreCase("Monster")) {
								// Monsters, Mobs and Monster all select this option; as with
								// Animals, an unrecognised third word is ignored.
								if (args.length == 2) {
									player.sendMessage(ChatColor.GRAY
											+ "/Verse set Monsters [True|False]");
									return false;
								}
								// Here the stored Animals value matters: it is copied into the
								// world's animal spawn flag, and in its true branches Animals is
								// written again as true.
								Boolean animals = this.getConfig().getBoolean(
										"Worlds." + player.getName() + ".Animals");
								World world = getServer().getWorld(
										player.getName());
								// Example: with Animals stored true, 'true' sets the flags to
								// monsters on, animals on and 'false' to off, on; with Animals
								// stored false they become on, off and off, off.
								if (args[2].equalsIgnoreCase("true")) {
									if (animals == false) {
										world.setSpawnFlags(true, false);
										this.getConfig()
												.set("Worlds." + s
														+ ".Monsters", true);
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Monsters "
												+ ChatColor.GRAY
												+ "are now spawnable in your world.");
									} else {
										world.setSpawnFlags(true, true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Monsters", true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Monsters "
												+ ChatColor.GRAY
												+ "are now spawnable in your world.");
									}
								} else if (args[2].equalsIgnoreCase("False")) {
									if (animals == false) {
										world.setSpawnFlags(false, false);
										this.getConfig()
												.set("Worlds." + s
														+ ".Monsters", false);
										for (Entity e : world.getEntities()) {
											// Slimes, and so magma cubes, are removed by a
											// separate test because Slime is not a Monster subtype
											// in this API.
											if (e instanceof Monster) {
												e.remove();
											}
											if (e instanceof Slime) {
												e.remove();
											}
										}
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Monsters "
												+ ChatColor.GRAY
												+ "are no longer spawnable in your world.");
									} else {
										world.setSpawnFlags(false, true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Animals", true);
										this.getConfig()
												.set("Worlds." + s
														+ ".Monsters", false);
										for (Entity e : world.getEntities()) {
											if (e instanceof Monster) {
												e.remove();
											}
											if (e instanceof Slime) {
												e.remove();
											}
										}
										player.sendMessage(ChatColor.LIGHT_PURPLE
												+ "[MINEVERSE] "
												+ ChatColor.DARK_GRAY
												+ "Monsters "
												+ ChatColor.GRAY
												+ "are no longer spawnable in your world.");
									}
								}
							} else if (args[1].equalsIgnoreCase("Mode")
									|| args[1].equalsIgnoreCase("GM")
									|| args[1].equalsIgnoreCase("GameMode")) {
								// Mode stores GameMode.toString(), such as CREATIVE, which Join,
								// Tp and onPlayerTeleport all match ignoring case; Mode, GM and
								// GameMode are accepted as the option name.
								if (args.length == 2) {
									player.sendMessage(ChatColor.GRAY
											+ "/Verse set Mode [Survival|Creative|Adventure]");
								} else {
									// Creative, Survival and Adventure are matched ignoring case;
									// any other word repeats the usage line and stores nothing.
									if (args[2].equalsIgnoreCase("Creative")) {
										final String gm = GameMode.CREATIVE
												.toString();
										this.getConfig().set(
												"Worlds." + s + ".GameMode", gm);
										// The new mode is applied at once to every online player
										// standing in the sender's own world.
										for (Player p : getServer()
												.getOnlinePlayers()) {
											if (p.getWorld() == getServer().getWorld(s)) {
												p.setGameMode(GameMode.CREATIVE);
											}
										}
										if (this.getConfig().get(
												"Worlds." + s + ".GameMode") == gm) {
											player.sendMessage(ChatColor.LIGHT_PURPLE
													+ "[MINEVERSE] "
													+ ChatColor.DARK_GRAY
													+ "mode "
													+ ChatColor.GRAY
													+ "set to creative.");
										}
									} else if (args[2]
											.equalsIgnoreCase("SURVIVAL")) {
										String gm = GameMode.SURVIVAL
												.toString();
										this.getConfig().set(
												"Worlds." + s + ".GameMode", gm);
										for (Player p : getServer()
												.getOnlinePlayers()) {
											if (p.getWorld() == getServer().getWorld(s)) {
												p.setGameMode(GameMode.SURVIVAL);
											}
										}
										if (this.getConfig().get(
												"Worlds." + s + ".GameMode") == gm) {
											player.sendMessage(ChatColor.LIGHT_PURPLE
													+ "[MINEVERSE] "
													+ ChatColor.DARK_GRAY
													+ "mode "
													+ ChatColor.GRAY
													+ "set to survival.");
										}
									} else if (args[2]
											.equalsIgnoreCase("ADVENTURE")) {
										String gm = GameMode.ADVENTURE
												.toString();
										this.getConfig().set(
												"Worlds." + s + ".GameMode", gm);
										for (Player p : getServer()
												.getOnlinePlayers()) {
											if (p.getWorld() == getServer().getWorld(s)) {
												p.setGameMode(GameMode.ADVENTURE);
											}
										}
										if (this.getConfig().get(
												"Worlds." + s + ".GameMode") == gm) {
											player.sendMessage(ChatColor.LIGHT_PURPLE
													+ "[MINEVERSE] "
													+ ChatColor.DARK_GRAY
													+ "mode "
													+ ChatColor.GRAY
													+ "set to adventure.");
										}
									} else {
										player.sendMessage(ChatColor.GRAY
												+ "/Verse set Mode [Survival|Creative|Adventure]");
									}
									saveConfig();
								}
							}
						}
					}
				} else if (args[0].equalsIgnoreCase("Allowed")) {
					if (args.length == 1) {
						if (!player.hasPermission("MineVerse.Allowed")
								&& !player.hasPermission("MineVerse.*")) {
							sendNoPermission(player);
						} else {

							if (this.hasWorld(player)) {
								List<String> allowed = this.getConfig()
										.getStringList("Worlds." + s + ".Allowed");
								String msg = "";
								// Lists the Allowed names of the sender's world, skipping index 0,
								// which Create fills with the owner. Example: [Steve, Alex, Sam]
								// gives listsize 2, the loop adds 'Alex, ' for i = 1, and the last
								// step adds Sam, showing Alex, Sam. With only [Steve], listsize is
								// 0, the loop does nothing and Steve is shown. The list must not
								// be empty, since get(-1) would throw.
								int listsize = allowed.size() - 1;
								for (int i = 1; i < listsize; i++) {
									msg += allowed.get(i) + ", ";
								}
								msg += allowed.get(listsize);

								player.sendMessage(ChatColor.GOLD
										+ "Players allowed in "
										+ ChatColor.GRAY + s + ChatColor.GOLD
										+ ": " + ChatColor.GRAY + msg);
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ "[MINEVERSE] " + ChatColor.GRAY
										+ "You don't have a world");
							}
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse Allowed");
					}
				} else if (args[0].equalsIgnoreCase("AllowedIn")) {
					if (args.length == 1) {
						if (player.hasPermission("MineVerse.AllowedIn")
								|| player.hasPermission("MineVerse.*")) {

							// Scans every owner in Players and collects those whose Allowed list
							// holds the sender's exact name, including the sender's own world.
							// Each name is followed by a comma and space, and trim removes only
							// the final space, so two matches show as Steve, Alex, with the
							// trailing comma; no matches show nothing.
							List<String> players = this.getConfig()
									.getStringList("Players");
							String msg = "";
							int listsize = players.size();
							for (int i = 0; i < listsize; i++) {
								String next = players.get(i);
								if (this.getConfig()
										.getStringList(
												"Worlds." + next + ".Allowed")
										.contains(player.getName())) {
									msg += next + ", ";
								}
							}
							String allowedIn = msg.trim();
							player.sendMessage(ChatColor.GOLD
									+ "You are allowed in: " + ChatColor.GRAY
									+ allowedIn);
						} else {
							sendNoPermission(player);
						}
					} else {
						player.sendMessage(ChatColor.GRAY + "/Verse AllowedIn");
					}
				}
				// Saves edits made by subcommands that do not save themselves, such as Create; the
				// save after this block runs once more for every command.
				saveConfig();
			}
		}
		saveConfig();
		return false;
	}
}
