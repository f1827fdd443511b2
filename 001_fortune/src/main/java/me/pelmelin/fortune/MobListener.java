/*
 * Awards a spin ticket by chance when an entity killed by a player dies. It reads
 * drop_rate_spin_ticket_killing from config on every death and adds the ticket to the plugin's
 * pooled spin count.
 */
package me.pelmelin.fortune;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobListener implements Listener {
	
	public Fortune plugin;
	public MobListener(final Fortune plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onEntityDeath(final EntityDeathEvent event)
	{
		if (event.getEntity() instanceof LivingEntity)
		{
	        LivingEntity living = event.getEntity();
	        // getKiller is null for deaths without a player killer, and instanceof rejects null,
	        // so those deaths never roll.
	        if(living.getKiller() instanceof Player)
	        {
	        	Player player = living.getKiller();
	        	if(player == null)
	        	{
	        		return;
	        	}
	        	// A roll of 1 out of the configured drop rate awards a ticket
	        	Random rand = new Random();
	    		// The rate must be at least 2 for nextInt to accept its bound. A rate of 20 gives
	    		// nextInt(19), so rolls run 1 to 19 and about one kill in 19 pays out.
	    		int randGet = rand.nextInt(plugin.getConfig().getInt("drop_rate_spin_ticket_killing")-1)+1;
	    		
	    		if(randGet == 1)
	    		{
	        		plugin.spin++;
	        		player.sendMessage(ChatColor.GREEN + "You earned a spin ticket!");
	    		}
	        }
		}
	}
}
