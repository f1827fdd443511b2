package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game server's API: a player's inventory, a list of the stacks put into it.
 */
public class PlayerInventory {
	private final List<ItemStack> contents = new ArrayList<>();

	/**
	 * Returns the stacks that did not fit: none, as this inventory has no size limit.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		contents.addAll(Arrays.asList(items));
		return new HashMap<>();
	}

	public List<ItemStack> getContents() {
		return contents;
	}
}
