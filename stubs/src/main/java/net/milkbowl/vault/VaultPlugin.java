// Stand-in: the Vault plug-in with an in-memory economy, written for this project's callers; not the real API.
package net.milkbowl.vault;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/** Built-in plug-in "Vault": on enable it registers an economy that keeps balances in memory by UUID. */
public class VaultPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        Bukkit.getServicesManager().register(Economy.class, new MemoryEconomy(), this);
    }

    static class MemoryEconomy implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (amount >= 0) {
                balances.merge(player.getUniqueId(), amount, Double::sum);
            }
            return new EconomyResponse();
        }
    }
}
