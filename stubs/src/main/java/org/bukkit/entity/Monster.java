// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

/**
 * Hostile creatures. A Slime, and so a MagmaCube, is none, nor are the Ghast and the EnderDragon.
 */
public interface Monster extends LivingEntity {
}
