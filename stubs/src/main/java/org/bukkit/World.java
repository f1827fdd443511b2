package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the game server's API: the one world, which keeps the stacks dropped on the ground.
 */
public class World {
	private final List<ItemStack> dropped = new ArrayList<>();

	public void dropItemNaturally(Location location, ItemStack item) {
		dropped.add(item);
	}

	public List<ItemStack> getDropped() {
		return dropped;
	}
}
