// Stand-in for Vault: an economy kept in its config, served as the Economy service.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class Vault extends JavaPlugin implements Economy {
	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
	}

	public double getBalance(String playerName) {
		return getConfig().getDouble("balances." + playerName);
	}

	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		return depositPlayer(playerName, -amount);
	}

	public EconomyResponse depositPlayer(String playerName, double amount) {
		getConfig().set("balances." + playerName, getBalance(playerName) + amount);
		saveConfig();
		// This returns an empty response, unlike Vault's, which reports amount, balance and
		// success.
		return new EconomyResponse();
	}
}
