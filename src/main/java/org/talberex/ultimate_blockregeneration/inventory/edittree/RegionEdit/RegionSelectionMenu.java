/*
 * Builds and handles a 54-slot menu that lists the regions held in RegionManager.regions, each as
 * an item tagged with its name. A click on a tagged inner item opens PreRegionMenu for that
 * region, and slot 53 goes back to the main menu.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit;

import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;

/**
 * Lists the loaded regions by name in the inner slots; each item carries its region name.
 */
public class RegionSelectionMenu implements Listener {
    Ultimate_BlockRegeneration main;
    static String name = StaticColors.getHexMsg("&#9370db&lRegion Menu");

    public RegionSelectionMenu(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    public Inventory regionmenu(Player player) {
        Inventory inv = Bukkit.createInventory(player, 54, name);
        MainMenu.frame(inv, 54, Material.PURPLE_STAINED_GLASS_PANE);
        // n counts the regions placed so far, and MainMenu.slot turns each count into an inner
        // slot.
        int n = 0;
        // Sorted, so each region keeps its slot between openings; only the first 28 are shown.
        for (String r : new TreeSet<>(RegionManager.regions.keySet())) {
            if (n == 28) break;
            inv.setItem(MainMenu.slot(n++), LocalizedName.set(InvUtils.createItemStacks(Material.GREEN_WOOL, StaticColors.getHexMsg("&#9370db[" + r + "]"), StaticColors.getHexMsg("&7Click To Edit This Region")), r));
        }
        // The back item has no name tag and sits outside the inner slots, so the handler treats it
        // on its own.
        inv.setItem(53, InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cBack"), StaticColors.getHexMsg("&7Back To The Main Menu")));
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        // Cancelled first, so no item moves in this view, whichever slot is hit.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        ItemStack it = event.getCurrentItem();
        if (event.getRawSlot() == 53) {
            player.openInventory(new MainMenu(main).mainmenu(player));
        } else if (MainMenu.inner(event.getRawSlot()) && it != null && it.getType() != Material.AIR) {
            // The region name comes from the tag set in regionmenu, not from the bracketed display
            // text.
            player.openInventory(new PreRegionMenu(main).regionmenu(player, LocalizedName.get(it)));
        }
    }
}
