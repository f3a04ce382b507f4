// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit;

import java.io.File;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/** Called once by the server, before it loads a plug-in. */
	public static void setServer(Server running) {
		server = running;
	}

	/** The server's folder, where each world has a folder of its name. */
	public static File getWorldContainer() {
		return new File(".");
	}
}
