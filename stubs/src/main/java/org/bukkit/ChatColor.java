// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour's code as chat text carries it: the section sign and one character. */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
