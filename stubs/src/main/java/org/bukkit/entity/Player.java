/*
 * hasPermission matches only the exact nodes given at join, while Bukkit also grants a node
 * through its declared default and parent permissions.
 */
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the game server's API: a player who has joined the stand-in server.
 */
public class Player extends CommandSender {
	private final GameMode gameMode;
	private final boolean playedBefore;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private final World world;

	public Player(String name, GameMode gameMode, boolean playedBefore, Collection<String> permissions, World world) {
		super(name);
		this.world = world;
		this.gameMode = gameMode;
		this.playedBefore = playedBefore;
		this.permissions = new HashSet<>(permissions);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}
}
