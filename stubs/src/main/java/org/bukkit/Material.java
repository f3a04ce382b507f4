// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

public enum Material {
	AIR, PORTAL, SIGN
}
