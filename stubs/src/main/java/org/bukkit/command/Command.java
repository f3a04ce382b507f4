// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	/** The name plugin.yml declares, whatever label was typed. */
	public String getName() {
		return name;
	}
}
