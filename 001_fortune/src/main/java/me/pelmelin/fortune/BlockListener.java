/*
 * Awards a spin ticket by chance when a player breaks a block outside creative mode. It reads the
 * odds from the plugin config on every break and adds the ticket to the plugin's shared spin
 * count.
 */
package me.pelmelin.fortune;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListener implements Listener {
		
	public Fortune plugin;
	public BlockListener(Fortune plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBlockBreak(final BlockBreakEvent e)
	{
		Player player = e.getPlayer();
		Block block = e.getBlock();
		if(block != null)
		{
			if(player.getGameMode() == GameMode.CREATIVE)
			{
				return;
			}
			// A roll of 1 out of the configured drop rate awards a ticket
			Random rand = new Random();
			// The configured rate must be at least 2, because nextInt rejects a bound below 1. A
			// rate of 100 gives nextInt(99), so rolls run 1 to 99 and a ticket drops about once in
			// 99 breaks.
			int randGet = rand.nextInt(plugin.getConfig().getInt("drop_rate_spin_ticket_mining")-1)+1;

			if(randGet == 1)
			{
				plugin.spin++;
				player.sendMessage(ChatColor.GREEN + "You earned a spin ticket!");
			}
		}
	}
}
