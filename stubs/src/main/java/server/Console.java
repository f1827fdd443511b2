/*
 * Reads console lines until stop or end of input, then disables the plugins. A line that throws
 * prints its error, and reading goes on. A command line passes along everything from its first
 * slash.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in server's console. Arguments: [--vault] PLUGIN_JAR... Loads the plugins into a stand-in
 * server rooted at the working directory, then reads lines from standard input:
 * join NAME [creative] [PERMISSION ...], break NAME, kill [NAME], NAME /COMMAND [ARGS],
 * console /COMMAND [ARGS], inv NAME, ground, and stop.
 */
public class Console {
	public static void main(String[] args) throws Exception {
		boolean vault = args.length > 0 && args[0].equals("--vault");
		Server server = new Server(new File("."), vault);
		for (int i = vault ? 1 : 0; i < args.length; i++) {
			server.load(new File(args[i]));
		}
		CommandSender console = new CommandSender("console");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("join")) {
					List<String> rest = new ArrayList<>(Arrays.asList(words).subList(2, words.length));
					server.join(words[1], rest.remove("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL, rest);
				} else if (words[0].equals("break")) {
					server.breakBlock(server.getPlayer(words[1]));
				} else if (words[0].equals("kill")) {
					server.killMob(words.length > 1 ? server.getPlayer(words[1]) : null);
				} else if (words[0].equals("inv") || words[0].equals("ground")) {
					List<ItemStack> stacks = words[0].equals("ground") ? server.getWorld().getDropped()
							: server.getPlayer(words[1]).getInventory().getContents();
					for (ItemStack stack : stacks) {
						System.out.println(ChatColor.stripColor(stack.toString()));
					}
				} else if (words.length > 1 && words[1].startsWith("/")) {
					CommandSender sender = words[0].equals("console") ? console : server.getPlayer(words[0]);
					server.command(sender, line.substring(line.indexOf('/')));
				} else if (!words[0].isEmpty()) {
					System.out.println("Unknown line: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}
}
