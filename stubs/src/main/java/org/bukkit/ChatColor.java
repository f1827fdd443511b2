package org.bukkit;

/**
 * Stand-in for the game server's API, written from the plugins' calls: chat colours as colour codes.
 */
public enum ChatColor {
	GREEN('a'), RED('c'), BLUE('9'), AQUA('b'), YELLOW('e'), DARK_PURPLE('5'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
