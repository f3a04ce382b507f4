// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
	String getName();

	Location getSpawnLocation();

	void setSpawnFlags(boolean allowMonsters, boolean allowAnimals);

	/** A new list of the creatures in the world. */
	List<Entity> getEntities();

	Block getBlockAt(int x, int y, int z);

	enum Environment {
		NORMAL, NETHER, THE_END
	}
}
