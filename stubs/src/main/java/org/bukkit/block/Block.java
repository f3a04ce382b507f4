// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	Material getType();

	/** A Sign where one was written, else a plain state. */
	BlockState getState();
}
