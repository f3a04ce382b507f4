// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Teleport event extending PlayerEvent directly; Bukkit's extends PlayerMoveEvent instead.
 */
public class PlayerTeleportEvent extends PlayerEvent {
	private final Location from;
	private final Location to;
	private boolean cancelled;

	public PlayerTeleportEvent(Player who, Location from, Location to) {
		super(who);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
