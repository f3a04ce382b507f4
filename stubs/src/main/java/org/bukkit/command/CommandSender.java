// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
