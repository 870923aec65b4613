// Stand-in for Vault's Economy.
package net.milkbowl.vault.economy;

/**
 * Vault's Economy declares many more methods.
 */
public interface Economy {
	double getBalance(String playerName);

	EconomyResponse withdrawPlayer(String playerName, double amount);

	EconomyResponse depositPlayer(String playerName, double amount);
}
