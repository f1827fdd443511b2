package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the plugins' tests: loads the module's plugin from target/classes into a stand-in server in
 * a temporary folder, and keeps "LEVEL message" for each line that the "Minecraft" logger logs.
 */
public abstract class PluginHarness {
	static final Logger LOG = Logger.getLogger("Minecraft");

	@TempDir
	protected File root;
	protected File config;
	protected Server server;
	protected final List<String> log = new ArrayList<>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getLevel() + " " + record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@BeforeEach
	void listen() {
		LOG.addHandler(handler);
	}

	@AfterEach
	void stopListening() {
		LOG.removeHandler(handler);
	}

	/**
	 * Writes plugins/Fortune/config.yml when settings are given, loads the plugin and lets Steve join.
	 */
	protected Player start(String settings, boolean vault, String... permissions) throws Exception {
		config = new File(root, "plugins/Fortune/config.yml");
		if (settings != null) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), settings.getBytes());
		}
		server = new Server(root, vault);
		server.load(new File("target/classes"));
		return server.join("Steve", GameMode.SURVIVAL, Arrays.asList(permissions));
	}

	/**
	 * The stacks the player was given: those in the inventory, then those dropped on the ground.
	 */
	protected List<ItemStack> itemsGiven(Player player) {
		List<ItemStack> items = new ArrayList<>(player.getInventory().getContents());
		items.addAll(server.getWorld().getDropped());
		return items;
	}

	protected String readConfig() throws Exception {
		return new String(Files.readAllBytes(config.toPath()));
	}

	/**
	 * Types the line as the sender and returns the last message the sender got.
	 */
	protected String say(CommandSender sender, String line) {
		server.command(sender, line);
		return sender.getMessages().get(sender.getMessages().size() - 1);
	}
}
