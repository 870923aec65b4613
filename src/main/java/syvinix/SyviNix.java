/*
 * Bukkit plugin that, on enable, looks up a Vault Economy provider and registers itself as the
 * listener for its own event handlers. When one player hits another, the attacker is warned if the
 * victim's balance is zero. Joining players are told about the kill rule. When a player is killed
 * by another player, perc of the victim's balance moves to the killer and the result is broadcast.
 * The shared hits counter links the handlers: onHit checks balances only while it is 0, and
 * onDeath sets it back to 0 after each player kill.
 */
package syvinix;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class SyviNix extends JavaPlugin implements Listener {
	/**
	 * Set once by setupEconomy and read directly by onHit and onDeath.
	 */
	public static Economy economy = null;
	/**
	 * Fraction of the victim's balance moved per kill, e.g. a balance of 200 gives 200 * 0.05 =
	 * 10.
	 */
	public double perc = 0.05;
	public String prefix = ChatColor.DARK_RED + "[" + ChatColor.RED + "SyviNix" + ChatColor.DARK_RED + "] " + ChatColor.RED;
	/**
	 * One counter for the whole plugin, not one per player, so the first player-on-player hit by
	 * anyone switches the warning off until the next player kill.
	 */
	int hits =0;
    
    /**
     * Asks the services manager for a registered Economy and reports whether one was found;
     * onEnable discards that result.
     */
    private boolean setupEconomy() {
    	RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
    	if (economyProvider != null) 
    	{
    		economy = economyProvider.getProvider();
    	}

    	return (economy != null);
    }
    @Override
    public void onEnable() {
    	this.setupEconomy();
    	// Without this registration none of the @EventHandler methods would receive events.
    	Bukkit.getServer().getPluginManager().registerEvents(this, this);
    	
    }
    
    @EventHandler
    public void onHit(EntityDamageByEntityEvent e)
    {
    	if(e.getEntity() instanceof Player)
    	{
    		Player player = (Player) e.getEntity();
    		if(e.getDamager() instanceof Player)
    		{
        		Player damager = (Player) e.getDamager();
        		if(hits == 0)
        		{
        			if(economy.getBalance(player.getName()) == 0)
        	    	{
        	    		damager.sendMessage(prefix + "Hang on! " + player.getName() + " has no money! I wouldn't kill him...");
        	    	}
        			hits++;
        		}
    		}
    	}
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e)
    {
    	Player player = e.getPlayer();
    	player.sendMessage(prefix + "Mwahahahahaha! I'm on this server, so when you get killed, 5% of your account balance gets transferred to your killer's account. Have Fun!");
    	if(player.isOp())
    	{
    		player.sendMessage(ChatColor.DARK_RED + "-----------------------");
    		player.sendMessage(prefix + "Author; PluginMaker. To request another plugin, please PM me on BukkitDev; ExampleDev or email me; contact@mail.example");
    	}
    }
    
    @EventHandler
    public void onDeath(PlayerDeathEvent e)
    {
    	Player dead = e.getEntity();
    	Player killer = dead.getKiller();
    	// Only deaths caused by another player transfer money
    	if(killer == null)
    	{
    		return;
    	}
    	double acctbal = economy.getBalance(dead.getName());
    	double amt = acctbal * perc;
    	economy.withdrawPlayer(dead.getName(), amt);
    	economy.depositPlayer(killer.getName(), amt);
    	
    	
    	// Clearing the default death message leaves the custom broadcast below as the only
    	// announcement.
    	e.setDeathMessage(null);
    	// Re-arms the zero-balance warning in onHit for the next fight.
    	hits = 0;
    	
    	
    	// Only a balance of exactly 0 makes 0 * 0.05 equal 0, so this branch means the victim had
    	// nothing to lose.
    	if(amt == 0)
    	{
    		Bukkit.broadcastMessage(prefix + "Oh No! " + killer.getName() + " Just killed " + dead.getName()
		    		+ " and recieved nothing because " + dead.getName() + " is on the bones of their bum.");
    		dead.sendMessage(ChatColor.DARK_RED + "-----------------------");
    		killer.sendMessage(ChatColor.DARK_RED + "-----------------------");
    		killer.sendMessage(prefix + "You just recieved nothing for killing " + dead.getName() + ". Maybe you will have better luck next time round..?");
    		dead.sendMessage(prefix + "You have no money so you lost NOTHING. Next time mightn't be so lucky...");
    	}
    	else
    	{
    		Bukkit.broadcastMessage(prefix + "HAHAHAHAHAHA! " + killer.getName() + " Just killed " + dead.getName()
    				+ " and recieved $" + amt + " of " + dead.getName() + "'s account balance. I love life.");
    		dead.sendMessage(ChatColor.DARK_RED + "-----------------------");
    		killer.sendMessage(ChatColor.DARK_RED + "-----------------------");
    		killer.sendMessage(prefix + "You just recieved $" + amt + " for killing " + dead.getName());
    		dead.sendMessage(prefix + "You just lost $" + amt + " for being killed by " + killer.getName());
    	}
    }
}
