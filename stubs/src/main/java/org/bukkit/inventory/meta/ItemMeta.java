package org.bukkit.inventory.meta;

/**
 * Stand-in for the game server's API: the display name of an item stack.
 */
public class ItemMeta {
	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
