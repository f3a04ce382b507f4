// Stand-in for the Bukkit server (see README.md): a player typed at the console.
package console;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

public class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final String name;
	final Set<String> permissions = new HashSet<>();
	boolean op;
	boolean online;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;

	ConsolePlayer(ConsoleServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	private static Location copy(Location at) {
		return new Location(at.getWorld(), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch());
	}

	@Override
	public String getName() {
		return name;
	}

	/** Prints each line as [NAME] text, without colour codes. */
	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			System.out.println("[" + name + "] " + ConsoleServer.plain(line));
		}
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	@Override
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = server.callEvent(new PlayerTeleportEvent(this, getLocation(), copy(to)));
		if (!event.isCancelled()) {
			location = event.getTo();
		}
		return !event.isCancelled();
	}

	@Override
	public Location getLocation() {
		return copy(location);
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * The mode is only stored, with no game-mode change event, unlike Bukkit, which fires
	 * PlayerGameModeChangeEvent first.
	 */
	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	/** NAME WORLD X Y Z MODE */
	@Override
	public String toString() {
		return name + " " + getWorld().getName() + " " + (int) location.getX() + " " + (int) location.getY() + " "
				+ (int) location.getZ() + " " + gameMode;
	}
}
