// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

/**
 * Empty, unlike Vault's, which reports amount, balance and outcome.
 */
public class EconomyResponse {
}
