// Stand-in for the Bukkit server (see README.md): a block of a console world.
package console;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class ConsoleBlock implements Block {
	private final ConsoleWorld world;
	private final List<Integer> position;

	ConsoleBlock(ConsoleWorld world, List<Integer> position) {
		this.world = world;
		this.position = position;
	}

	@Override
	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	@Override
	public Block getRelative(BlockFace face, int distance) {
		return world.getBlockAt(position.get(0) + face.getModX() * distance, position.get(1) + face.getModY() * distance,
				position.get(2) + face.getModZ() * distance);
	}

	@Override
	public Material getType() {
		return world.types.getOrDefault(position, Material.AIR);
	}

	@Override
	public BlockState getState() {
		// Only sign text is kept, so any other block gives an empty BlockState, unlike Bukkit,
		// whose state also carries the block's type.
		String[] lines = world.signs.get(position);
		if (lines == null) {
			return new BlockState() {
			};
		}
		return (Sign) index -> lines[index];
	}

	void setType(Material type) {
		world.types.put(position, type);
		world.signs.remove(position);
	}

	void setSign(String[] lines) {
		world.types.put(position, Material.SIGN);
		world.signs.put(position, lines.clone());
	}
}
