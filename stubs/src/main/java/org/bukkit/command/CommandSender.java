package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * Stand-in for the game server's API: whoever types a command. The stand-in server prints each
 * message sent to it as "NAME: text" and keeps it.
 */
public class CommandSender {
	private final String name;
	private final List<String> messages = new ArrayList<>();

	public CommandSender(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + ": " + ChatColor.stripColor(message));
	}

	public List<String> getMessages() {
		return messages;
	}
}
