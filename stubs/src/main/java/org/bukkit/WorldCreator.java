// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

import org.bukkit.World.Environment;

public class WorldCreator {
	private final String name;
	private Environment environment = Environment.NORMAL;
	private WorldType type = WorldType.NORMAL;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public Environment environment() {
		return environment;
	}

	public WorldCreator environment(Environment env) {
		environment = env;
		return this;
	}

	public WorldType type() {
		return type;
	}

	public WorldCreator type(WorldType worldType) {
		type = worldType;
		return this;
	}

	/** Makes and loads the world, or gives the one of this name already loaded. */
	public World createWorld() {
		return Bukkit.getServer().createWorld(this);
	}
}
