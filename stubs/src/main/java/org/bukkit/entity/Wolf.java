// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

public interface Wolf extends Animals {
}
