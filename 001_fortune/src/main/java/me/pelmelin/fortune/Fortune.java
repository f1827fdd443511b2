/*
 * Runs a ticket-based prize wheel. Players gain tickets on first join, and by chance from the
 * block and kill listeners this class creates, then spend them with /spin for a random item. Every
 * ticket source and the spin command share the single spin counter on this object, so tickets are
 * pooled across all players rather than kept per player. onEnable must run first, because it
 * registers the listeners and writes the default config they read. Each prize goes through addItem
 * and dropLeftovers, so items that do not fit land on the ground.
 */
package me.pelmelin.fortune;

import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Fortune extends JavaPlugin implements Listener {
	/**
	 * Writes to the server's shared logger named Minecraft, not to the plugin's own getLogger().
	 */
	Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * The ticket count, one int for the whole server that starts at 0. Each earning path adds one
	 * and each successful spin subtracts one.
	 */
	public int spin;
	
	/**
	 * These fields keep the listener instances created in onEnable. Each listener holds a back
	 * reference to this plugin so it can read config and change spin.
	 */
	public MobListener ml;
	public BlockListener bl;
	
	public void onEnable()
	{
		ml = new MobListener(this);
		bl = new BlockListener(this);
		getServer().getPluginManager().registerEvents(ml, this);
		getServer().getPluginManager().registerEvents(bl, this);
		// The plugin object is registered as well, because it handles the first-join event itself.
		getServer().getPluginManager().registerEvents(this, this);
		
		// Copies the bundled config.yml into the data folder only when none exists there. This way
		// the drop-rate and ticket keys are present before the first event reads them.
		this.saveDefaultConfig();
		
		logger.info("Fortune Enabled");
	}
	
	public void onDisable()
	{
		this.saveConfig();
	}
	
	@EventHandler
	public void onPlayerFirstJoin(final PlayerJoinEvent e)
	{
		// hasPlayedBefore is false only on a player's very first join, so each new player adds one
		// ticket to the pooled count.
		if(!e.getPlayer().hasPlayedBefore())
		{
			e.getPlayer().sendMessage(ChatColor.GREEN + "You were given a spin ticket");
			spin++;
		}
	}
	
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args)
	{
		// This is null when the sender is the console or a command block. Both branches below
		// check sender instanceof Player before using it, so a non-player falls through to return
		// false.
		Player player = sender instanceof Player ? (Player) sender : null;
		// A snapshot of the count taken before any spin; only the spins reply uses it.
		String spins = Integer.toString(spin);
		// label is the word the sender typed, compared here ignoring case.
		if(label.equalsIgnoreCase("spin") && sender instanceof Player)
		{
			// Either the specific node or fortune.* grants access.
			if(player.hasPermission("fortune.spin") || player.hasPermission("fortune.*"))
			{
				// The check compares the pooled count with spin_ticket_required, while a spin
				// removes one ticket. With a requirement of 3 and 5 tickets, three spins go
				// through (5, 4, 3) and the fourth is refused at 2.
				if(spin >= getConfig().getInt("spin_ticket_required"))
				{
					// The inventory is fetched once so that whichever branch runs adds to it.
					final PlayerInventory pi = player.getInventory();
					Random rand = new Random();
					// nextInt(49) yields 0 to 48, so randGet runs 1 to 49 with equal odds. Of
					// those values, 25 give no item and 24 give a prize; six of the prizes are the
					// enchanted ultra-rare gear (13, 14, 23, 26, 28, 32).
					int randGet = rand.nextInt(49)+1;
					// The branches are separate ifs rather than else-ifs. Each one tests a
					// distinct value and every value from 1 to 49 has a branch, so exactly one
					// branch runs per roll.
					if(randGet == 1)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 2)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.COBBLESTONE, 16)));
						// Message colour follows the prize tier: blue for non-rare, yellow for
						// rare, light purple for super-rare, dark purple for ultra-rare and red
						// for no prize.
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "16 Cobblestone");
					}
					if(randGet == 3)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.DIAMOND, 2)));
						player.sendMessage(ChatColor.YELLOW + "You have won rare items. " + ChatColor.AQUA + "2 Diamonds");
					}
					if(randGet == 4)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.WOOD_SWORD, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "1 Wooden Sword");
					}
					if(randGet == 5)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.GOLD_BLOCK, 1)));
						player.sendMessage(ChatColor.YELLOW + "You have won a rare item. " + ChatColor.AQUA + "1 Golden Block");
					}
					if(randGet == 6)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.MINECART, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "1 Minecart");
					}
					if(randGet == 7)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.FISHING_ROD, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "1 Fishing Rod");
					}
					if(randGet == 8)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.DIRT, 16)));
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "16 Dirt");
					}
					if(randGet == 9)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 10)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 11)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 12)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.PORK, 6)));
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "6 Porkchops");
					}
					if(randGet == 13)
					{			
						ItemStack super_d_pickaxe = new ItemStack(Material.DIAMOND_PICKAXE, 1);
						// addUnsafeEnchantment skips Bukkit's level and item checks, which lets
						// level 10 go past the normal maximum for these enchantments.
						super_d_pickaxe.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 10);
						super_d_pickaxe.addUnsafeEnchantment(Enchantment.DIG_SPEED, 10);
						// getItemMeta returns a copy, so the new display name takes effect only
						// once setItemMeta writes it back two lines below.
						ItemMeta d_pickaxe = super_d_pickaxe.getItemMeta();
						d_pickaxe.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Pickaxe");
						super_d_pickaxe.setItemMeta(d_pickaxe);
						// Per Bukkit, addItem returns the items that did not fit. Those are
						// dropped at the player's feet, so a full inventory does not lose the prize.
						dropLeftovers(player, pi.addItem(super_d_pickaxe));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Pickaxe");
					}
					if(randGet == 14)
					{
						// The sword is built the same way as the pickaxe: unsafe enchantments
						// first, then a renamed meta copy written back before adding.
						ItemStack super_d_sword = new ItemStack(Material.DIAMOND_SWORD, 1);
						super_d_sword.addUnsafeEnchantment(Enchantment.FIRE_ASPECT, 10);
						super_d_sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 6);
						super_d_sword.addUnsafeEnchantment(Enchantment.KNOCKBACK, 5);
						ItemMeta d_sword = super_d_sword.getItemMeta();
						d_sword.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Sword");
						super_d_sword.setItemMeta(d_sword);
						dropLeftovers(player, pi.addItem(super_d_sword));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Sword");
					}
					if(randGet == 15)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.APPLE, 4)));
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "4 Apples");
					}
					if(randGet == 16)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.BOW, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "1 Bow");
					}
					if(randGet == 17)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.DIAMOND_BLOCK, 1)));
						player.sendMessage(ChatColor.LIGHT_PURPLE + "You have won a super-rare item. " + ChatColor.AQUA + "1 Diamond Block");
					}
					if(randGet == 18)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.IRON_BLOCK, 1)));
						player.sendMessage(ChatColor.YELLOW + "You have won a rare item. " + ChatColor.AQUA + "1 Iron Block");
					}
					if(randGet == 19)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.ARROW, 32)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "32 Arrows");
					}
					if(randGet == 20)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 21)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 22)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 23)
					{
						// The chestplate and leggings get the same six enchantments. The boots
						// keep the first three, and the helmet swaps fall protection for OXYGEN.
						ItemStack super_d_body = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
						super_d_body.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
						super_d_body.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 10);
						super_d_body.addUnsafeEnchantment(Enchantment.PROTECTION_FALL, 5);
						super_d_body.addUnsafeEnchantment(Enchantment.PROTECTION_FIRE, 10);
						super_d_body.addUnsafeEnchantment(Enchantment.PROTECTION_PROJECTILE, 10);
						super_d_body.addUnsafeEnchantment(Enchantment.THORNS, 6);
						ItemMeta d_body = super_d_body.getItemMeta();
						d_body.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Chestplate");
						super_d_body.setItemMeta(d_body);
						dropLeftovers(player, pi.addItem(super_d_body));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Chestplate");
					}
					if(randGet == 24)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 25)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.WOOD, 8)));
						player.sendMessage(ChatColor.BLUE + "You have won non-rare items. " + ChatColor.AQUA + "8 Wood");
					}
					if(randGet == 26)
					{
						ItemStack super_d_legging = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
						super_d_legging.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
						super_d_legging.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 10);
						super_d_legging.addUnsafeEnchantment(Enchantment.PROTECTION_FALL, 5);
						super_d_legging.addUnsafeEnchantment(Enchantment.PROTECTION_FIRE, 10);
						super_d_legging.addUnsafeEnchantment(Enchantment.PROTECTION_PROJECTILE, 10);
						super_d_legging.addUnsafeEnchantment(Enchantment.THORNS, 6);
						ItemMeta d_legging = super_d_legging.getItemMeta();
						d_legging.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Leggings");
						super_d_legging.setItemMeta(d_legging);
						dropLeftovers(player, pi.addItem(super_d_legging));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Leggings");
					}
					if(randGet == 27)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 28)
					{
						ItemStack super_d_boots = new ItemStack(Material.DIAMOND_BOOTS, 1);
						super_d_boots.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
						super_d_boots.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 10);
						super_d_boots.addUnsafeEnchantment(Enchantment.PROTECTION_FALL, 5);
						ItemMeta d_boots = super_d_boots.getItemMeta();
						d_boots.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Boots");
						super_d_boots.setItemMeta(d_boots);
						dropLeftovers(player, pi.addItem(super_d_boots));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Boots");
					}
					if(randGet == 29)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 30)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 31)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 32)
					{
						ItemStack super_d_helm = new ItemStack(Material.DIAMOND_HELMET, 1);
						super_d_helm.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
						super_d_helm.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 10);
						super_d_helm.addUnsafeEnchantment(Enchantment.OXYGEN, 5);
						ItemMeta d_helm = super_d_helm.getItemMeta();
						d_helm.setDisplayName(ChatColor.DARK_PURPLE + "Ultra Diamond Helmet");
						super_d_helm.setItemMeta(d_helm);
						dropLeftovers(player, pi.addItem(super_d_helm));
						player.sendMessage(ChatColor.DARK_PURPLE + "You have won a ultra-rare item. " + ChatColor.AQUA + "1 Ultra Diamond Helmet");
					}
					if(randGet == 33)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					// The wooden sword also sits at 4 and 39, giving it 3 in 49 odds. Diamonds (3,
					// 38) and the iron block (18, 35) likewise appear twice each.
					if(randGet == 34)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.WOOD_SWORD, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "1 Wooden Sword");
					}
					if(randGet == 35)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.IRON_BLOCK, 1)));
						player.sendMessage(ChatColor.YELLOW + "You have won a rare item. " + ChatColor.AQUA + "1 Iron Block");
					}
					if(randGet == 36)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 37)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 38)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.DIAMOND, 2)));
						player.sendMessage(ChatColor.YELLOW + "You have won rare items. " + ChatColor.AQUA + "2 Diamonds");
					}
					if(randGet == 39)
					{
						dropLeftovers(player, pi.addItem(new ItemStack(Material.WOOD_SWORD, 1)));
						player.sendMessage(ChatColor.BLUE + "You have won a non-rare item. " + ChatColor.AQUA + "1 Wooden Sword");
					}
					if(randGet == 40)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 41)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 42)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 43)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 44)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 45)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 46)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 47)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 48)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 49)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					if(randGet == 50)
					{
						player.sendMessage(ChatColor.RED + "Too bad you didn't won any items.");
					}
					// This runs after every rolled outcome, prize or not, so each successful /spin
					// costs exactly one ticket.
					spin--;
				}
				else
				{
					// Reached when the pooled count is below spin_ticket_required. No roll happens
					// and no ticket is taken.
					player.sendMessage(ChatColor.RED + "You can't spin, you don't have enough tickets.");
				}
			}
			else
			{
				player.sendMessage(ChatColor.RED + "You don't have permissions!");
			}
			// Returning true tells Bukkit the command was handled, so no usage text is shown, even
			// after the refusal messages above.
			return true;
		}
		if(label.equalsIgnoreCase("spins") && sender instanceof Player)
		{
			if(player.hasPermission("fortune.spins") || player.hasPermission("fortune.*"))
			{
				// The count is shared, so every player who asks sees the same number.
				player.sendMessage("You have " + spins + " spin(s) left");
				return true;
			}
			else
			{
				player.sendMessage(ChatColor.RED + "You don't have permissions!");
				return true;
			}
		}
		// Reached for any other label or for a non-player sender. Returning false makes Bukkit
		// show the command's usage message.
		return false;
	}
	
	/**
	 * Drops at the player's feet the stacks that addItem handed back for want of room.
	 */
	private void dropLeftovers(final Player player, final Map<Integer, ItemStack> leftovers)
	{
		// An empty map, meaning everything fit, drops nothing. Otherwise each leftover stack
		// becomes its own item entity dropped near the player's location.
		for(ItemStack item : leftovers.values())
		{
			player.getWorld().dropItemNaturally(player.getLocation(), item);
		}
	}
}
