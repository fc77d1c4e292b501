/*
 * addmenu lists "global" first, then every region name from RegionManager.regions in sorted order.
 * Each button stores its name through LocalizedName. A click on a filled inner slot opens
 * AddBlocksMenu for that name, and every other click is cancelled and ignored.
 */
package org.talberex.ultimate_blockregeneration.inventory.addtree;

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
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;

/**
 * Picks the file blocks are added to: "global" in slot 10, then the regions in sorted order.
 */
public class AddMenu implements Listener {
    static String name = StaticColors.getHexMsg("&3&lAdd Blocks Menu");

    public Inventory addmenu(Player player) {
        Inventory inv = Bukkit.createInventory(player, 54, name);
        MainMenu.frame(inv, 54, Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        inv.setItem(10, LocalizedName.set(InvUtils.createItemStacks(Material.BEDROCK, StaticColors.getHexMsg("&3[global]"), StaticColors.getHexMsg("&7Add Blocks To materials.yml")), "global"));
        // Counting starts at 1 because slot(0), which is slot 10, already holds the global button.
        int n = 1;
        for (String r : new TreeSet<>(RegionManager.regions.keySet())) {
            // There are 28 inner slots and global takes one, so at most 27 regions are listed; any
            // later in sort order are not shown.
            if (n == 28) break;
            inv.setItem(MainMenu.slot(n++), LocalizedName.set(InvUtils.createItemStacks(Material.GREEN_WOOL, StaticColors.getHexMsg("&3[" + r + "]"), StaticColors.getHexMsg("&7Add Blocks To This Region")), r));
        }
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        event.setCancelled(true);
        ItemStack it = event.getCurrentItem();
        // Frame panes lie outside the inner area, and empty inner slots fail the null or AIR test,
        // so only region and global buttons react.
        if (MainMenu.inner(event.getRawSlot()) && it != null && it.getType() != Material.AIR) {
            Player player = (Player) event.getWhoClicked();
            player.openInventory(new AddBlocksMenu().addblocksmenu(player, LocalizedName.get(it)));
        }
    }
}
