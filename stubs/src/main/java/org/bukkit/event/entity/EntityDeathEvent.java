package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Stand-in for the game server's API: a mob dies.
 */
public class EntityDeathEvent {
	private final LivingEntity entity;

	public EntityDeathEvent(LivingEntity entity) {
		this.entity = entity;
	}

	public LivingEntity getEntity() {
		return entity;
	}
}
