package org.bukkit;

/**
 * Stand-in for the game server's API, written from the plugins' calls.
 */
public enum GameMode {
	SURVIVAL, CREATIVE
}
