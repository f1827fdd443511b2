package org.bukkit.block;

/**
 * Stand-in for the game server's API: a block in the world. The plugins call none of its members.
 */
public class Block {
}
