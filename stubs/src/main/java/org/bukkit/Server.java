// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	/** The loaded world of that name, or null. */
	World getWorld(String name);

	World createWorld(WorldCreator creator);

	/** False while a player is in the world; with save true its folder is written first. */
	boolean unloadWorld(String name, boolean save);

	/** The online player of that name, or null. */
	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();
}
