// Stand-in: Vault's EconomyResponse, written for this project's callers; not the real API.
package net.milkbowl.vault.economy;

/** The outcome of one economy transaction. */
public class EconomyResponse {
}
