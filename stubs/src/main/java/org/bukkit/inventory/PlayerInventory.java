package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game server's API: a player's inventory, 36 slots that each hold one stack as it was
 * put in (stacks are not merged).
 */
public class PlayerInventory {
	private final List<ItemStack> contents = new ArrayList<>();

	/**
	 * Returns the stacks that did not fit, by their index among the arguments.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftovers = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			if (contents.size() < 36) {
				contents.add(items[i]);
			} else {
				leftovers.put(i, items[i]);
			}
		}
		return leftovers;
	}

	public List<ItemStack> getContents() {
		return contents;
	}
}
