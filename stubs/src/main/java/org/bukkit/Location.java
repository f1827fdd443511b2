package org.bukkit;

/**
 * Stand-in for the game server's API: a place in the world. The stand-in world has no coordinates.
 */
public class Location {
}
