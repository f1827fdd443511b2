/*
 * Runs a ticket-based prize wheel on a Bukkit server. onEnable registers the plugin and two
 * listener objects for events, looks up a Vault economy provider, and writes a default config.yml
 * of prize items and amounts when none exists. The spin field is one ticket count kept on the
 * plugin instance: each first-time join adds one, /spin spends spin_ticket_required tickets for an
 * even chance at a random configured prize, and /spins reports the count. Prize stacks that do not
 * fit in the inventory are dropped beside the player.
 */
package me.pelmelin.fortune;

import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Fortune extends JavaPlugin implements Listener {

	/**
	 * Logs to the server-wide "Minecraft" logger, while the config message in onEnable goes to the
	 * plugin's own logger from getLogger.
	 */
	Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * A single counter held on the plugin instance rather than per player, so every player's joins
	 * and spins change the same value; it starts at zero on each enable and is not written to the
	 * config.
	 */
	public int spin;	
	public MobListener ml;
	public BlockListener bl;
	
	/**
	 * Holds the Vault Economy provider once setupEconomy finds one and stays null otherwise; being
	 * static, it is reachable through the class.
	 */
	public static Economy econ = null;
	
	public void onEnable() {
		ml = new MobListener(this);
		bl = new BlockListener(this);
		
		// Listeners are registered before the economy check, so they stay registered even when the
		// early return below skips config generation.
		getServer().getPluginManager().registerEvents(ml, this);
		getServer().getPluginManager().registerEvents(bl, this);
		getServer().getPluginManager().registerEvents(this, this);
		
		if (!setupEconomy ()) {
			logger.severe (String.format ("[%s] - There are no economy plugins found!", getDescription ().getName ()));
			return;
		}
		logger.info("Fortune Enabled");
		// Defaults are written only when config.yml is absent; an existing file is used as it
		// stands and keys missing from it are not added here.
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if(!file.exists()) {
			getLogger().info("Generating config.yml...");
			getConfig().addDefault("Economy",false);
		    getConfig().addDefault("drop_rate_spin_ticket_killing", 20);
			getConfig().addDefault("drop_rate_spin_ticket_mining", 100);
			getConfig().addDefault("spin_ticket_required", 1);
			getConfig().addDefault("prizes_count", 10);
			getConfig().addDefault("item_1", "STONE");
			getConfig().addDefault("1_amount", 10);
			getConfig().addDefault("item_2", "DIAMOND");
			getConfig().addDefault("2_amount", 1);
			getConfig().addDefault("item_3", "WOOD");
			getConfig().addDefault("3_amount", 16);
			getConfig().addDefault("item_4", "APPLE");
			getConfig().addDefault("4_amount", 2);
			getConfig().addDefault("item_5", "REDSTONE");
			getConfig().addDefault("5_amount", 4);
			getConfig().addDefault("item_6", "BONE");
			getConfig().addDefault("6_amount", 2);
			getConfig().addDefault("item_7", "COAL");
			getConfig().addDefault("7_amount", 16);
			getConfig().addDefault("item_8", "FLINT");
			getConfig().addDefault("8_amount", 6);
			getConfig().addDefault("item_9", "SUGAR");
			getConfig().addDefault("9_amount", 2);
			getConfig().addDefault("item_10", "STICK");
			getConfig().addDefault("10_amount", 4);
			// copyDefaults makes the defaults part of the saved values, so saveConfig writes every
			// key above to disk.
			getConfig().options().copyDefaults(true);
			saveConfig();
		}	
	}
	private boolean setupEconomy() {
        // Returns false when Vault is not loaded or no plugin has registered an Economy service;
        // the lookup only succeeds after some economy plugin has registered one.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	public void onDisable() {
		// saveDefaultConfig only writes the bundled config.yml when none exists on disk, so values
		// changed at run time are not saved here.
		saveDefaultConfig();
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(String.format("[%s] Disabled Version %s", pdfFile.getName(), pdfFile.getVersion()));
	}
	@EventHandler
	public void onPlayerFirstJoin(PlayerJoinEvent e) {
		// hasPlayedBefore is false only on a player's first join, so each new player adds exactly
		// one ticket to the shared count.
		if(!e.getPlayer().hasPlayedBefore()) {
			e.getPlayer().sendMessage(ChatColor.GREEN + "You were given a spin ticket");
			spin++;
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// player is null for console senders; each branch below checks sender instanceof Player
		// before using it.
		Player player = sender instanceof Player ? (Player) sender : null;
		String spins = Integer.toString(spin);
		if(label.equalsIgnoreCase("spin") && sender instanceof Player) {
			if(!player.hasPermission("fortune.spin") && !player.hasPermission("fortune.*")) {
				player.sendMessage(ChatColor.RED + "You don't have permissions!");
			}
			else {
				// Example: with spin 3 and spin_ticket_required 1, the spin runs and spin ends at
				// 2; with spin 0 the player is refused and nothing changes.
				if(spin >= getConfig().getInt("spin_ticket_required")) {
					
					PlayerInventory pi = player.getInventory();		
					Random rand = new Random();
					// Yields 1 or 2 with equal odds, so half of all spins win a prize; with
					// prizes_count 10 each prize comes up 1 time in 20.
					int randGetal = rand.nextInt(2) +1;
					if(randGetal==1) {
						Random r = new Random();
						// Picks a prize number from 1 to prizes_count; nextInt throws
						// IllegalArgumentException if prizes_count is zero or negative.
						int rG = r.nextInt(getConfig().getInt("prizes_count"))+1;
						switch (rG) {
					        // Material.valueOf needs the exact enum constant name and throws
					        // IllegalArgumentException for any other string, which ends the
					        // command before the tickets are deducted.
					        case 1:  ItemStack IS = new ItemStack(Material.valueOf(getConfig().getString("item_1")),getConfig().getInt("1_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("1_amount") + " " + getConfig().getString("item_1"));
					        // addItem returns the stacks it could not place, and dropLeftovers
					        // puts those on the ground so a full inventory loses nothing.
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 2:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_2")),getConfig().getInt("2_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("2_amount") + " " + getConfig().getString("item_2"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 3:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_3")),getConfig().getInt("3_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("3_amount") + " " + getConfig().getString("item_3"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 4:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_4")),getConfig().getInt("4_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("4_amount") + " " + getConfig().getString("item_4"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 5:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_5")),getConfig().getInt("5_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("5_amount") + " " + getConfig().getString("item_5"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 6:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_6")),getConfig().getInt("6_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("6_amount") + " " + getConfig().getString("item_6"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 7:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_7")),getConfig().getInt("7_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("7_amount") + " " + getConfig().getString("item_7"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

							case 8:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_8")),getConfig().getInt("8_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("8_amount") + " " + getConfig().getString("item_8"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 9:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_9")),getConfig().getInt("9_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("9_amount") + " " + getConfig().getString("item_9"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;

					        case 10:  IS = new ItemStack(Material.valueOf(getConfig().getString("item_10")),getConfig().getInt("10_amount"));
					        player.sendMessage(ChatColor.GREEN + "You have won: " + getConfig().getInt("10_amount") + " " + getConfig().getString("item_10"));
					        dropLeftovers(player, pi.addItem(IS));
					                 break;
						}
					}
					if(randGetal==2) {
						player.sendMessage(ChatColor.RED + "You have won nothing, better next time!");
					}
					// Tickets are taken after either outcome, and the check above keeps spin from
					// going below zero as long as spin_ticket_required is not negative.
					spin = spin - getConfig().getInt("spin_ticket_required");
				}
				else {
						player.sendMessage(ChatColor.RED + "You can't spin, you don't have enough tickets.");

				}		
			}
			return true;
		}
	// spins was formatted at the top of onCommand, before any change, which gives the current
	// count since /spins changes nothing.
	if(label.equalsIgnoreCase("spins") && sender instanceof Player) {
		if(!player.hasPermission("fortune.spins") && !player.hasPermission("fortune.*")) {
			player.sendMessage(ChatColor.RED + "You don't have permissions!");
		}
		else {
			player.sendMessage("You have " + spins + " spin(s) left");
		}
		return true;
		}
		// Returning false for any other label or for console senders lets Bukkit print the
		// command's usage message.
		return false;
	}
	/**
	 * Drops at the player's feet the stacks that addItem handed back for want of room.
	 */
	private void dropLeftovers(Player player, Map<Integer, ItemStack> leftovers) {
		// The map is empty when everything fit, so nothing is dropped.
		for(ItemStack item : leftovers.values()) {
			player.getWorld().dropItemNaturally(player.getLocation(), item);
		}
	}
}
