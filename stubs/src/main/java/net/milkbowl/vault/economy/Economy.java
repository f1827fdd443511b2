package net.milkbowl.vault.economy;

/**
 * Stand-in for the economy plug-in's API. The plugins only look for a provider of it and call none of
 * its members.
 */
public interface Economy {
}
