// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {
	World getWorld();

	void remove();
}
