package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

/**
 * Vault economy and the money bubbles: armor stands showing the deposit above a mined block.
 */
public class VaultUtils {
    static Economy econ;
    // Stands still shown; read off the main thread on world save, hence copy-on-write
    public static List<ArmorStand> armorStandList = new CopyOnWriteArrayList<>();

    public static void setupVault(Plugin plugin, Ultimate_BlockRegeneration main) {
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp != null) econ = rsp.getProvider();
    }

    public static Economy getEcon() {
        return econ;
    }

    /**
     * With Money_Bubble on, shows the Money_Deposit text (%money% = amount) above the block for
     * three seconds.
     */
    public static void moneyBubble(Location l, Double amount, Player player, Ultimate_BlockRegeneration main) {
        if (!Boolean.TRUE.equals(ConfigManager.GetB("Money_Bubble")) || Messages.Money_Deposit == null) return;
        Location loc = new Location(l.getWorld(), l.getBlockX() + 0.5, l.getBlockY() + 1, l.getBlockZ() + 0.5);
        ArmorStand stand = (ArmorStand) l.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setCustomName(StaticColors.getHexMsg(Messages.Money_Deposit.replaceAll("%money%", amount.toString())));
        stand.setCustomNameVisible(true);
        armorStandList.add(stand);
        Bukkit.getScheduler().runTaskLater(main, () -> {
            stand.remove();
            armorStandList.remove(stand);
        }, 60L);
    }
}
