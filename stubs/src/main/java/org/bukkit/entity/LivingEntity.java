package org.bukkit.entity;

/**
 * Stand-in for the game server's API: a mob, with the player who killed it, or null.
 */
public class LivingEntity {
	private final Player killer;

	public LivingEntity(Player killer) {
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}
}
