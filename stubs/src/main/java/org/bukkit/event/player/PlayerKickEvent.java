// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
	public PlayerKickEvent(Player who) {
		super(who);
	}
}
