package org.bukkit.enchantments;

/**
 * Stand-in for the game server's API: the enchantments that the plugins name.
 */
public enum Enchantment {
	DAMAGE_ALL, DIG_SPEED, FIRE_ASPECT, KNOCKBACK, OXYGEN, PROTECTION_ENVIRONMENTAL, PROTECTION_EXPLOSIONS,
	PROTECTION_FALL, PROTECTION_FIRE, PROTECTION_PROJECTILE, SILK_TOUCH, THORNS
}
