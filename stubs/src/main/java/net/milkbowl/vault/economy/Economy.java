// Stand-in: Vault's Economy, written for this project's callers; not the real API.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** A money account per player. */
public interface Economy {
    double getBalance(OfflinePlayer player);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
