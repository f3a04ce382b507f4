// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

/**
 * Tame and farm creatures. A Villager is none, nor are golems, bats and squid.
 */
public interface Animals extends LivingEntity {
}
