package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the game server that loads plugins: it loads a plugin by its plugin.yml and enables it,
 * lets players join, hands typed commands to the plugin that declares them and disables every plugin
 * when it stops. It is no real game server.
 */
public class Server {
	private final File root;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Set<String> joinedBefore = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final World world = new World();

	/**
	 * With vault, a plugin named Vault is present and an Economy provider is registered.
	 */
	public Server(File root, boolean vault) {
		this.root = root;
		if (vault) {
			pluginManager.addPlugin("Vault", new JavaPlugin());
			servicesManager.register(Economy.class, new Economy() {
			});
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * Loads the plugin in a jar or classes folder and enables it, with plugins/NAME/ as its data folder.
	 */
	public JavaPlugin load(File file) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(root, "plugins" + File.separator + description.getName()));
		pluginManager.addPlugin(description.getName(), plugin);
		for (String label : description.getCommands().keySet()) {
			commands.put(label, plugin);
		}
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, GameMode gameMode, Collection<String> permissions) {
		Player player = new Player(name, gameMode, !joinedBefore.add(name), permissions, world);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void breakBlock(Player player) {
		pluginManager.callEvent(new BlockBreakEvent(new Block(), player));
	}

	/**
	 * A mob dies, killed by the player, or by no one when killer is null.
	 */
	public void killMob(Player killer) {
		pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(killer)));
	}

	public World getWorld() {
		return world;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/**
	 * Runs a line such as "/spin": the plugin that declares the command gets it with the label as
	 * typed, and the sender gets the command's usage when the plugin returns false.
	 */
	public void command(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		String label = words[0];
		JavaPlugin plugin = commands.get(label);
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		String usage = (String) plugin.getDescription().getCommands().get(label).get("usage");
		if (!plugin.onCommand(sender, new Command(usage), label, Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}

	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}
}
