// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	/** At 0 or less the creature dies and leaves its world. */
	void setHealth(double health);
}
