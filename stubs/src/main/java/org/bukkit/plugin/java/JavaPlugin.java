// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private static PluginDescriptionFile loading;
	private final PluginDescriptionFile description = loading;
	private FileConfiguration config;

	/** The server names the plug-in it constructs next, so that its fields can read the description. */
	public static void loading(PluginDescriptionFile next) {
		loading = next;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	private File configFile() {
		return new File(new File("plugins", description.getName()), "config.yml");
	}

	/** plugins/NAME/config.yml, read once, with the plug-in's bundled config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = new FileConfiguration(configFile(), getClass().getClassLoader().getResourceAsStream("config.yml"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save " + configFile(), e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** False has the sender told the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
