// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
	/** Each @EventHandler method of the listener is called with the events of its parameter's class. */
	void registerEvents(Listener listener, JavaPlugin plugin);
}
