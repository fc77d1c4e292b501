/*
 * Builds and handles a 27-slot settings menu for one region. regionmenu reads regions.yml from
 * disk, shows each of the four KEYS in slots 10 to 13 with its saved state, and tags the back item
 * in slot 26 with the region name. The click handler reads that name back from slot 26, so each
 * click relies on regionmenu having placed it there. A toggle saves the file, refreshes
 * FileManager's copy and then rebuilds the menu.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit;

import java.io.File;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.BlockMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

/**
 * Settings of one region: slots 10-13 flip the regions.yml keys below, 15 opens the region's
 * block list, 26 goes back and carries the region name.
 */
public class PreRegionMenu implements Listener {
    Ultimate_BlockRegeneration main;
    /**
     * The handler recognises its view by comparing the title to this string, so it must differ
     * from the other menus' titles.
     */
    static String name = StaticColors.getHexMsg("&#9370db&lRegion Settings");
    /**
     * KEYS, ICONS and INFO run in parallel: index i of each describes slot 10 + i, so all three
     * need the same length and order.
     */
    static final String[] KEYS = {"Enabled", "Require_Permission", "Global_Settings", "Allow_Block_Place"};
    static final Material[] ICONS = {Material.GREEN_WOOL, Material.DIAMOND_PICKAXE, Material.PAINTING, Material.COBBLESTONE};
    static final String[] INFO = {"§7Blocks regenerate in this region", "§7Players need regen.region.<name>", "§7Use the global block list", "§7Players may place blocks here"};

    public PreRegionMenu(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    public Inventory regionmenu(Player player, String rname) {
        Inventory inv = Bukkit.createInventory(player, 27, name);
        MainMenu.frame(inv, 27, Material.PURPLE_STAINED_GLASS_PANE);
        // Read from disk, so the states shown are the saved ones.
        YamlConfiguration y = YamlConfiguration.loadConfiguration(FileManager.Regions);
        for (int i = 0; i < KEYS.length; i++) {
            // getBoolean gives false for an absent key, so a region without that entry shows
            // Disabled; for example, slot 11 shows Require_Permission.
            inv.setItem(10 + i, InvUtils.createItemStacks(ICONS[i], StaticColors.getHexMsg("&#9370db" + KEYS[i]), INFO[i], "", "§eStatus: " + (y.getBoolean("Regions." + rname + "." + KEYS[i]) ? "§aEnabled" : "§cDisabled")));
        }
        inv.setItem(15, InvUtils.createItemStacks(Material.BEDROCK, StaticColors.getHexMsg("&#9370dbBlocks Of [" + rname + "]"), StaticColors.getHexMsg("&7Edit The Blocks Of This Region")));
        // The click handler learns which region the menu belongs to only from the name attached
        // here.
        inv.setItem(26, LocalizedName.set(InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cBack"), StaticColors.getHexMsg("&7Back To The Region List")), rname));
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        // Cancelled before any slot test, so no item moves anywhere in this view, including the
        // player's own inventory below.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        int s = event.getRawSlot();
        // requireNonNull throws if slot 26 holds no item, before any slot is handled.
        String rname = LocalizedName.get(Objects.requireNonNull(event.getInventory().getItem(26)));
        if (s >= 10 && s <= 13) {
            YamlConfiguration y = YamlConfiguration.loadConfiguration(FileManager.Regions);
            // A region removed meanwhile is not written back as a bare entry.
            if (!y.contains("Regions." + rname)) return;
            // Raw slot s maps to KEYS[s - 10]; for example, a click on slot 12 flips
            // Global_Settings.
            String k = "Regions." + rname + "." + KEYS[s - 10];
            // An absent key reads as false, so the first click writes it as true.
            y.set(k, !y.getBoolean(k));
            FileManager.SaveRegions(y);
            // Keeps FileManager.RegionsYml, which the break and place checks read, in step.
            FileManager.UpdateYml(FileManager.Regions);
            player.openInventory(regionmenu(player, rname));
        } else if (s == 15) {
            File f = BlockSettings.blocksettings.get(rname);
            // Loads the region's file from BlockSettings.blocksettings afresh and passes it to
            // BlockMenu together with the region name.
            player.openInventory(new BlockMenu(main).blockmenu(player, 1, YamlConfiguration.loadConfiguration(f), rname));
        } else if (s == 26) {
            player.openInventory(new RegionSelectionMenu(main).regionmenu(player));
        }
    }
}
