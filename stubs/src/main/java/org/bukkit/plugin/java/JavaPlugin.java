package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the game server's API: the base of a plugin's main class. The stand-in server hands it
 * the server, its plugin.yml and its data folder; its config is the data folder's config.yml, with the
 * config.yml in the plugin's jar as its defaults.
 */
public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	private File getConfigFile() {
		return new File(dataFolder, "config.yml");
	}

	private InputStream getBundledConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(getConfigFile(), getBundledConfig());
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save(getConfigFile());
	}

	/**
	 * Copies the bundled config.yml into the data folder when no config.yml is there yet.
	 */
	public void saveDefaultConfig() {
		File file = getConfigFile();
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = getBundledConfig()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
