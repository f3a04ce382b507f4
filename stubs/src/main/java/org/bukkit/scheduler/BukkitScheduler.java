// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	/** Runs the task once, delay ticks from now; gives the task's number. */
	int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay);
}
