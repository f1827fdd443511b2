package org.bukkit.command;

/**
 * Stand-in for the game server's API: a command that a plugin.yml declares.
 */
public class Command {
	private final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
