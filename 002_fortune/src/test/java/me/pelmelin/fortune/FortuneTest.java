/*
 * Tests the economy-aware plugin end to end, started with or without a registered Economy
 * provider. Blocks are broken, mobs killed, players joined and commands typed, then messages, the
 * ticket count, the items given, the log and config.yml are checked. As the traced counts show,
 * tickets add up across all players, and each spin takes the number of tickets the config
 * requires.
 */
package me.pelmelin.fortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import server.PluginHarness;

/**
 * Drives 002 as the stand-in server does: loaded by its plugin.yml, with events fired and commands typed.
 */
class FortuneTest extends PluginHarness {
	static final String RATES = "drop_rate_spin_ticket_mining: 2\ndrop_rate_spin_ticket_killing: 2\nspin_ticket_required: 1\n";
	static final String EARNED = ChatColor.GREEN + "You earned a spin ticket!";
	static final String GIVEN = ChatColor.GREEN + "You were given a spin ticket";
	static final String DENIED = ChatColor.RED + "You don't have permissions!";

	@Test
	void enableWithAnEconomyWritesEveryDefaultKey() throws Exception {
		start(null, true);
		assertTrue(log.contains("INFO Fortune Enabled"));
		// With an economy present, enabling writes 25 keys: the five settings, plus item_N and
		// N_amount for each N from 1 to 10.
		Set<String> keys = new HashSet<>(Arrays.asList("Economy", "drop_rate_spin_ticket_mining",
				"drop_rate_spin_ticket_killing", "spin_ticket_required", "prizes_count"));
		for (int i = 1; i <= 10; i++) {
			keys.add("item_" + i);
			keys.add(i + "_amount");
		}
		Map<String, Object> written = new Yaml().load(readConfig());
		assertEquals(keys, written.keySet());
	}

	@Test
	void withoutAnEconomyEnableStopsButTicketsStillCome() throws Exception {
		Player steve = start(null, false, "fortune.*");
		// Without an Economy provider, enabling logs an error and stops before it writes any
		// config or logs Enabled.
		assertTrue(log.contains("SEVERE [Fortune] - There are no economy plugins found!"));
		assertFalse(log.contains("INFO Fortune Enabled"));
		assertFalse(config.exists());
		// The count only has to move off 1, the join ticket, so at least one of the 500 kills must
		// earn a ticket. Ticket listening therefore survives the early stop.
		for (int i = 0; i < 500; i++) {
			server.killMob(steve);
		}
		assertNotEquals("You have 1 spin(s) left", say(steve, "/spins"));
	}

	@Test
	void miningAndKillingEarnTicketsThrough001sListeners() throws Exception {
		Player steve = start(RATES, true, "fortune.*");
		server.breakBlock(steve);
		server.killMob(steve);
		server.killMob(null);
		// The count is 3: the join, the break and steve's kill. The death with no killer adds
		// none.
		assertEquals("You have 3 spin(s) left", say(steve, "/spins"));
		assertEquals(Arrays.asList(GIVEN, EARNED, EARNED, "You have 3 spin(s) left"), steve.getMessages());
	}

	@Test
	void onlyTheFirstJoinGivesATicket() throws Exception {
		Player steve = start(null, true, "fortune.*");
		assertEquals(Arrays.asList(GIVEN), steve.getMessages());
		steve = server.join("Steve", GameMode.SURVIVAL, Arrays.asList("fortune.*"));
		assertEquals("You have 1 spin(s) left", say(steve, "/spins"));
		assertEquals(1, steve.getMessages().size());
	}

	@Test
	void spinsGiveThePrizesOfAnExistingConfigForTheRequiredTickets() throws Exception {
		// A config with two prizes that asks two tickets per spin.
		String settings = RATES.replace("required: 1", "required: 2")
				+ "prizes_count: 2\nitem_1: DIRT\n1_amount: 3\nitem_2: BONE\n2_amount: 5\n";
		Player steve = start(settings, true, "fortune.*");
		// Enabling leaves an existing config exactly as written and adds no default keys.
		assertEquals(settings, readConfig());
		for (int i = 0; i < 40; i++) {
			server.breakBlock(steve);
		}
		// Fills 35 of the inventory's 36 slots, so at most one prize fits there and any later
		// prize must be given some other way.
		for (int i = 0; i < 35; i++) {
			steve.getInventory().addItem(new ItemStack(Material.STONE, 64));
		}
		// The 40 breaks plus the join make 41 tickets. At 2 a spin the count goes 39, 37 and so on
		// down to 1 over 20 spins, and 1 ticket is too few for another spin.
		for (int tickets = 41; tickets > 1; tickets -= 2) {
			int before = itemsGiven(steve).size();
			String message = say(steve, "/spin");
			assertEquals("You have " + (tickets - 2) + " spin(s) left", say(steve, "/spins"));
			if (message.equals(ChatColor.RED + "You have won nothing, better next time!")) {
				assertEquals(before, itemsGiven(steve).size());
				continue;
			}
			List<ItemStack> items = itemsGiven(steve);
			assertEquals(before + 1, items.size(), message);
			ItemStack item = items.get(before);
			// A win names the stack as amount then material, such as 3 DIRT, and it must be one of
			// the two configured prizes.
			assertEquals(ChatColor.GREEN + "You have won: " + item.getAmount() + " " + item.getType(), message);
			assertTrue(item.toString().equals("3 DIRT") || item.toString().equals("5 BONE"), message);
		}
		assertEquals(ChatColor.RED + "You can't spin, you don't have enough tickets.", say(steve, "/spin"));
	}

	@Test
	void commandsNeedTheirPermissionOrFortuneStar() throws Exception {
		Player steve = start(RATES, true);
		assertEquals(DENIED, say(steve, "/spin"));
		assertEquals(DENIED, say(steve, "/spins"));
		Player alex = server.join("Alex", GameMode.SURVIVAL, Arrays.asList("fortune.spins"));
		// The count is 2: steve's and alex's join tickets. fortune.spins lets alex read the count
		// but not spin.
		assertEquals("You have 2 spin(s) left", say(alex, "/spins"));
		assertEquals(DENIED, say(alex, "/spin"));
		Player bob = server.join("Bob", GameMode.SURVIVAL, Arrays.asList("fortune.*"));
		say(bob, "/spin");
		// Bob's join makes the count 3, and his spin, allowed by fortune.* alone, brings it to 2.
		assertEquals("You have 2 spin(s) left", say(bob, "/spins"));
	}

	@Test
	void theConsoleGetsTheUsage() throws Exception {
		start(null, true);
		CommandSender console = new CommandSender("console");
		// A sender that is not a Player makes onCommand return false, so the server replies with
		// the usage.
		say(console, "/spin");
		say(console, "/spins");
		assertEquals(Arrays.asList("Usage: /spin", "Usage: /spins"), console.getMessages());
	}

	@Test
	void disableWritesTheBundledConfigAndLogsTheVersion() throws Exception {
		start(null, false);
		// Although enabling stopped for want of an economy, disabling still writes a config with
		// the prize keys and logs the version.
		server.stop();
		assertTrue(readConfig().contains("item_10: STICK"));
		assertTrue(log.contains("INFO [Fortune] Disabled Version 2.0.0"));
	}
}
