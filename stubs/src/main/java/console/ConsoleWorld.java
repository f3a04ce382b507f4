// Stand-in for the Bukkit server (see README.md): a world kept in memory.
package console;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class ConsoleWorld implements World {
	/** Blocks by position, [x, y, z]; any other is air. */
	final Map<List<Integer>, Material> types = new HashMap<>();
	final Map<List<Integer>, String[]> signs = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final WorldCreator creator;

	ConsoleWorld(WorldCreator creator) {
		this.creator = creator;
	}

	@Override
	public String getName() {
		return creator.name();
	}

	@Override
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	/** Natural spawning is not simulated: the console's spawn line fires CreatureSpawnEvent itself. */
	@Override
	public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) {
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new ConsoleBlock(this, List.of(x, y, z));
	}

	/** Writes the world's folder, with a level.dat that records its environment and type. */
	void save() {
		File folder = new File(Bukkit.getWorldContainer(), getName());
		folder.mkdirs();
		try {
			Files.writeString(new File(folder, "level.dat").toPath(),
					"environment: " + creator.environment() + "\ntype: " + creator.type() + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A creature of that entity type, such as Cow, not yet in the world. */
	LivingEntity creature(Class<?> type) {
		return (LivingEntity) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getWorld":
				return this;
			case "setHealth":
				if ((Double) args[0] <= 0) {
					entities.remove(proxy);
				}
				return null;
			case "remove":
				entities.remove(proxy);
				return null;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName();
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	void add(Entity entity) {
		entities.add(entity);
	}
}
