// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	boolean isOp();

	/** True when the permission was granted to the player, or the player is an operator. */
	boolean hasPermission(String permission);

	/** Fires a PlayerTeleportEvent and moves the player only if no handler cancelled it. */
	boolean teleport(Location location);

	/** A copy of where the player stands. */
	Location getLocation();

	World getWorld();

	void setGameMode(GameMode mode);
}
