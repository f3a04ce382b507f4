// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** A player steps into a portal. Its handlers are apart from those of PlayerTeleportEvent. */
public class PlayerPortalEvent extends PlayerTeleportEvent {
	public PlayerPortalEvent(Player who, Location from, Location to) {
		super(who, from, to);
	}
}
