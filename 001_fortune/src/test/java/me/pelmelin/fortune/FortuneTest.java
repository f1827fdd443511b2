/*
 * Tests the plugin end to end: each test starts it with or without written settings, then breaks
 * blocks, kills mobs, joins players and types commands. It checks chat messages, the count /spins
 * reports, the items given, the log and config.yml. The counts traced below add up across all
 * players: each first join or earned ticket adds one, and each spin takes one.
 */
package me.pelmelin.fortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import server.PluginHarness;

/**
 * Drives 001 as the stand-in server does: loaded by its plugin.yml, with events fired and commands typed.
 */
class FortuneTest extends PluginHarness {
	/**
	 * Written as config.yml before start. Under these rates the tests count on every survival
	 * break and every kill by a player earning exactly one ticket.
	 */
	static final String RATES = "drop_rate_spin_ticket_mining: 2\ndrop_rate_spin_ticket_killing: 2\nspin_ticket_required: 1\n";
	static final String EARNED = ChatColor.GREEN + "You earned a spin ticket!";
	static final String GIVEN = ChatColor.GREEN + "You were given a spin ticket";
	static final String DENIED = ChatColor.RED + "You don't have permissions!";
	/**
	 * Maps each prize name, as a win message shows it, to the material of the stack given; for
	 * example, Wooden Sword maps to WOOD_SWORD.
	 */
	static final String PRIZES = "Cobblestone=COBBLESTONE,Diamonds=DIAMOND,Wooden Sword=WOOD_SWORD,Golden Block=GOLD_BLOCK,"
			+ "Minecart=MINECART,Fishing Rod=FISHING_ROD,Dirt=DIRT,Porkchops=PORK,Apples=APPLE,Bow=BOW,"
			+ "Diamond Block=DIAMOND_BLOCK,Iron Block=IRON_BLOCK,Arrows=ARROW,Wood=WOOD,Ultra Diamond Pickaxe=DIAMOND_PICKAXE,"
			+ "Ultra Diamond Sword=DIAMOND_SWORD,Ultra Diamond Chestplate=DIAMOND_CHESTPLATE,"
			+ "Ultra Diamond Leggings=DIAMOND_LEGGINGS,Ultra Diamond Boots=DIAMOND_BOOTS,Ultra Diamond Helmet=DIAMOND_HELMET";

	@Test
	void enableWritesTheBundledConfig() throws Exception {
		// With no settings written, enabling puts the plugin's bundled config.yml in place, and
		// its mining rate is 100.
		start(null, false);
		assertTrue(readConfig().contains("drop_rate_spin_ticket_mining: 100"));
		assertTrue(log.contains("INFO Fortune Enabled"));
	}

	@Test
	void miningEarnsATicketButNotInCreative() throws Exception {
		Player steve = start(RATES, false, "fortune.*");
		server.breakBlock(steve);
		Player alex = server.join("Alex", GameMode.CREATIVE, Arrays.asList());
		server.breakBlock(alex);
		assertEquals(Arrays.asList(GIVEN), alex.getMessages());
		// The count is 3: steve's join ticket, his break's ticket and alex's join ticket. Alex's
		// creative break adds none.
		assertEquals("You have 3 spin(s) left", say(steve, "/spins"));
		assertEquals(Arrays.asList(GIVEN, EARNED, "You have 3 spin(s) left"), steve.getMessages());
	}

	@Test
	void killingEarnsATicketOnlyWithAKiller() throws Exception {
		Player steve = start(RATES, false, "fortune.*");
		server.killMob(steve);
		// A death with no killer earns nothing, so the count is 2: the join ticket and steve's
		// kill.
		server.killMob(null);
		assertEquals(EARNED, steve.getMessages().get(1));
		assertEquals("You have 2 spin(s) left", say(steve, "/spins"));
	}

	@Test
	void onlyTheFirstJoinGivesATicket() throws Exception {
		Player steve = start(null, false, "fortune.*");
		assertEquals(Arrays.asList(GIVEN), steve.getMessages());
		// A second join under the same name counts as played before, so it brings no ticket and no
		// message.
		steve = server.join("Steve", GameMode.SURVIVAL, Arrays.asList("fortune.*"));
		assertEquals("You have 1 spin(s) left", say(steve, "/spins"));
		assertEquals(1, steve.getMessages().size());
	}

	@Test
	void eachSpinSpendsOneTicketOnThePrizeItNames() throws Exception {
		Map<String, Material> prizes = new HashMap<>();
		for (String prize : PRIZES.split(",")) {
			prizes.put(prize.split("=")[0], Material.valueOf(prize.split("=")[1]));
		}
		Player steve = start(RATES, false, "fortune.*");
		// The 199 breaks plus the join ticket make the 200 tickets that the loop spends.
		for (int i = 1; i < 200; i++) {
			server.breakBlock(steve);
		}
		for (int tickets = 200; tickets > 0; tickets--) {
			int before = itemsGiven(steve).size();
			String message = say(steve, "/spin");
			assertEquals("You have " + (tickets - 1) + " spin(s) left", say(steve, "/spins"));
			if (message.equals(ChatColor.RED + "Too bad you didn't won any items.")) {
				assertEquals(before, itemsGiven(steve).size());
				continue;
			}
			// A win message with AQUA before "3 Diamonds" gives won[0] = "3", the amount, and
			// won[1] = "Diamonds", the key into prizes.
			String[] won = message.split(ChatColor.AQUA.toString())[1].split(" ", 2);
			List<ItemStack> items = itemsGiven(steve);
			assertEquals(before + 1, items.size(), message);
			ItemStack item = items.get(before);
			assertEquals(prizes.get(won[1]), item.getType(), message);
			assertEquals(Integer.parseInt(won[0]), item.getAmount(), message);
			// Ultra prizes carry their name in dark purple and have some enchantment at level 10.
			if (won[1].startsWith("Ultra")) {
				assertEquals(ChatColor.DARK_PURPLE + won[1], item.getItemMeta().getDisplayName());
				assertTrue(item.getEnchantments().containsValue(10), message);
			}
		}
		assertEquals(ChatColor.RED + "You can't spin, you don't have enough tickets.", say(steve, "/spin"));
	}

	@Test
	void commandsNeedTheirPermissionOrFortuneStar() throws Exception {
		Player steve = start(RATES, false);
		assertEquals(DENIED, say(steve, "/spin"));
		assertEquals(DENIED, say(steve, "/spins"));
		Player alex = server.join("Alex", GameMode.SURVIVAL, Arrays.asList("fortune.spins"));
		assertEquals("You have 2 spin(s) left", say(alex, "/spins"));
		assertEquals(DENIED, say(alex, "/spin"));
		Player bob = server.join("Bob", GameMode.SURVIVAL, Arrays.asList("fortune.*"));
		say(bob, "/spin");
		// Bob holds only fortune.*, and hasPermission matches exact nodes, so his spin going
		// through shows that fortune.* itself is checked. His join makes the count 3, and the spin
		// brings it to 2.
		assertEquals("You have 2 spin(s) left", say(bob, "/spins"));
	}

	@Test
	void theConsoleGetsTheUsage() throws Exception {
		start(null, false);
		CommandSender console = new CommandSender("console");
		// The console is not a Player. Server.command sends the usage only when onCommand returns
		// false.
		say(console, "/spin");
		say(console, "/spins");
		assertEquals(Arrays.asList("Usage: /spin", "Usage: /spins"), console.getMessages());
	}

	@Test
	void disableSavesTheConfig() throws Exception {
		Player steve = start(RATES, false);
		server.breakBlock(steve);
		// Deleting the file before stop shows that disabling writes config.yml again from the
		// values held in memory.
		config.delete();
		server.stop();
		assertTrue(readConfig().contains("drop_rate_spin_ticket_mining: 2"));
	}
}
