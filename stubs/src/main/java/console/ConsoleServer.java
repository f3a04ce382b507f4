// Stand-in for the Bukkit server (see README.md): loads one plug-in jar and takes typed player actions.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The world "world" is loaded from the start, and players join at its spawn. The plug-in jar named on the command
 * line is loaded and enabled; then each line of standard input is one action, as README.md lists them. At "stop" or
 * the end of input every online player leaves and the plug-in is disabled.
 */
public class ConsoleServer implements Server, PluginManager, BukkitScheduler {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final Map<String, ConsoleWorld> worlds = new LinkedHashMap<>();
	/** Everyone who has joined or been named by op or perm, online or not. */
	private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int scheduled;
	private JavaPlugin plugin;

	private record Handler(Listener listener, Method method) {
	}

	private record Task(long due, Runnable task) {
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		Bukkit.setServer(server);
		server.createWorld(new WorldCreator("world"));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.isBlank()) {
					server.perform(line.trim());
				}
			} catch (Exception e) {
				System.out.println("Could not do '" + line + "': " + e);
			}
		}
		for (ConsolePlayer player : server.getOnlinePlayers()) {
			server.leave(player);
		}
		server.plugin.onDisable();
	}

	static String plain(String text) {
		return text.replaceAll("\u00A7.", "");
	}

	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin.loading(description);
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	private void perform(String line) throws Exception {
		String[] words = line.split("\\s+");
		switch (words[0]) {
		case "join" -> {
			ConsolePlayer player = known(words[1]);
			player.online = true;
			callEvent(new PlayerJoinEvent(player));
		}
		case "quit" -> leave(online(words[1]));
		case "kick" -> leave(callEvent(new PlayerKickEvent(online(words[1]))).getPlayer());
		case "op" -> known(words[1]).op = true;
		case "perm" -> known(words[1]).permissions.add(words[2]);
		case "tp" -> online(words[1]).teleport(new Location(world(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), Double.parseDouble(words[5])));
		case "spawn" -> spawn(world(words[1]), words[2]);
		case "block" -> block(world(words[1]), words).setType(Material.valueOf(words[5]));
		case "sign" -> sign(online(words[1]), words, line.split("\\s+", 6)[5]);
		case "portal" -> {
			ConsolePlayer player = online(words[1]);
			callEvent(new PlayerPortalEvent(player, player.getLocation(), null));
		}
		case "wait" -> waitTicks(Long.parseLong(words[1]));
		case "who" -> getOnlinePlayers().forEach(System.out::println);
		case "entities" -> System.out.println(words[1] + ": " + world(words[1]).getEntities());
		default -> {
			if (words.length < 2 || !words[1].startsWith("/")) {
				throw new IllegalArgumentException("no such line");
			}
			command(online(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
		}
	}

	private ConsolePlayer known(String name) {
		return players.computeIfAbsent(name, n -> new ConsolePlayer(this, n, worlds.get("world").getSpawnLocation()));
	}

	private ConsolePlayer online(String name) {
		ConsolePlayer player = (ConsolePlayer) getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void leave(Player player) {
		callEvent(new PlayerQuitEvent(player));
		((ConsolePlayer) player).online = false;
	}

	private ConsoleWorld world(String name) {
		ConsoleWorld world = worlds.get(name);
		if (world == null) {
			throw new IllegalArgumentException("no world " + name + " is loaded");
		}
		return world;
	}

	/** The block at words 2 to 4 of a line. */
	private static ConsoleBlock block(World world, String[] words) {
		return (ConsoleBlock) world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]),
				Integer.parseInt(words[4]));
	}

	private void spawn(ConsoleWorld world, String type) throws ClassNotFoundException {
		LivingEntity creature = world.creature(Class.forName("org.bukkit.entity." + type));
		if (callEvent(new CreatureSpawnEvent(creature)).isCancelled()) {
			System.out.println(type + " was cancelled in " + world.getName());
		} else {
			world.add(creature);
			System.out.println(type + " spawned in " + world.getName());
		}
	}

	/** The sign keeps the lines that the event leaves, and none if it was cancelled. */
	private void sign(ConsolePlayer player, String[] words, String text) {
		String[] lines = Arrays.copyOf((text + "|||").split("\\|", -1), 4);
		if (callEvent(new SignChangeEvent(player, lines)).isCancelled()) {
			System.out.println("The sign was cancelled.");
		} else {
			block(player.getWorld(), words).setSign(lines);
			System.out.println("Sign: " + plain(String.join("|", lines)));
		}
	}

	/** Plugin.yml's usage follows a false answer; an exception is logged and the sender told. */
	private void command(ConsolePlayer sender, String label, String[] args) {
		PluginDescriptionFile description = plugin.getDescription();
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			// Only the name declared in plugin.yml matches, case ignored. Unlike Bukkit, its
			// aliases and permission entries are never read.
			if (command.getKey().equalsIgnoreCase(label)) {
				Object usage = command.getValue().get("usage");
				try {
					if (!plugin.onCommand(sender, new Command(command.getKey()), label, args) && usage != null) {
						sender.sendMessage(usage.toString().replace("<command>", label));
					}
				} catch (RuntimeException e) {
					LOG.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin "
							+ description.getName(), e);
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/** Calls each handler whose parameter is the event's class; a handler's exception is logged. */
	<T> T callEvent(T event) {
		// Handlers run in the order they were registered. Unlike Bukkit, there are no priorities,
		// and EventHandler here carries neither priority nor ignoreCancelled.
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0] == event.getClass()) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
							+ plugin.getDescription().getName(), e);
				}
			}
		}
		return event;
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(JavaPlugin owner, Runnable task, long delay) {
		// Time moves only on a wait line, one tick per count, not by the clock as on a Bukkit
		// server. Ids count up from 1 and are never -1.
		tasks.add(new Task(tick + delay, task));
		return ++scheduled;
	}

	private void waitTicks(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (Task task : List.copyOf(tasks)) {
				if (task.due() <= tick) {
					tasks.remove(task);
					try {
						task.task().run();
					} catch (RuntimeException e) {
						LOG.log(Level.SEVERE, "A scheduled task failed", e);
					}
				}
			}
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public World getWorld(String name) {
		// The name must match exactly, case included. Bukkit's getWorld ignores case.
		return worlds.get(name);
	}

	@Override
	public World createWorld(WorldCreator creator) {
		return worlds.computeIfAbsent(creator.name(), name -> {
			ConsoleWorld world = new ConsoleWorld(creator);
			world.save();
			return world;
		});
	}

	@Override
	public boolean unloadWorld(String name, boolean save) {
		ConsoleWorld world = worlds.get(name);
		// Any world may be unloaded when no online player is in it, "world" too. A Bukkit server
		// refuses to unload its main world.
		if (world == null || getOnlinePlayers().stream().anyMatch(player -> player.getWorld() == world)) {
			return false;
		}
		if (save) {
			world.save();
		}
		worlds.remove(name);
		return true;
	}

	@Override
	public Player getPlayer(String name) {
		// Only a whole name matches, case ignored. Bukkit's getPlayer also accepts the start of a
		// name.
		return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst()
				.orElse(null);
	}

	@Override
	public List<ConsolePlayer> getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).toList();
	}
}
