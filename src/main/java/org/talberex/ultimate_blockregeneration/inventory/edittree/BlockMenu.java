/*
 * blockmenu lists the top-level keys under Materials, 28 per page, and tags the navigation and
 * back buttons with LocalizedName. oninvcclick recovers the file from the back button's name and
 * reloads it from disk on every click. It then opens EditMenu for an entry, rebuilds the menu for
 * another page, or returns to MainMenu for "global" or to PreRegionMenu for a region.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.PreRegionMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;

/**
 * Block list of one settings file ("global" or a region), 28 entries a page. Slot 53 (back)
 * carries the region name, slots 48 and 50 (previous, next) the page they open.
 */
public class BlockMenu implements Listener {
    Ultimate_BlockRegeneration main;
    static String name = StaticColors.getHexMsg("&#9370db&lBlock Menu");

    public BlockMenu(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    public Inventory blockmenu(Player player, int page, YamlConfiguration yml, String rname) {
        Inventory inv = Bukkit.createInventory(player, 54, name);
        MainMenu.frame(inv, 54, Material.PURPLE_STAINED_GLASS_PANE);
        var sec = yml.getConfigurationSection("Materials");
        // A missing Materials section gives an empty list, so the page shows only the frame and
        // the back button.
        List<String> keys = sec == null ? new ArrayList<>() : new ArrayList<>(sec.getKeys(false));
        // Page p shows keys (p-1)*28 to p*28-1. For example, page 2 puts keys 28 to 55 into inner
        // entries 0 to 27, which are slots 10 to 43.
        for (int n = 0, i = (page - 1) * 28; n < 28 && i < keys.size(); n++, i++) {
            String key = keys.get(i);
            // Keys that name no vanilla material (custom items) are shown as paper.
            Material m = Material.getMaterial(InvUtils.getSingleCrop(key));
            // getBoolean shows false when Enabled is absent.
            inv.setItem(MainMenu.slot(n), InvUtils.createItemStacks(m == null ? Material.PAPER : m, StaticColors.getHexMsg("&#9370db[" + key + "]"), StaticColors.getHexMsg("&7Enabled : &e[" + yml.getBoolean("Materials." + key + ".Enabled") + "]"), StaticColors.getHexMsg("&7Click To Edit")));
        }
        if (page > 1) {
            inv.setItem(48, LocalizedName.set(InvUtils.createItemStacks(Material.PAPER, StaticColors.getHexMsg("&ePrevious Page")), String.valueOf(page - 1)));
        }
        // A next button appears only when keys remain beyond this page. With 56 keys, page 2 has
        // none (56 is not greater than 56); with 57 keys it does.
        if (keys.size() > page * 28) {
            inv.setItem(50, LocalizedName.set(InvUtils.createItemStacks(Material.PAPER, StaticColors.getHexMsg("&eNext Page")), String.valueOf(page + 1)));
        }
        inv.setItem(53, LocalizedName.set(InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cBack"), StaticColors.getHexMsg("&7Back To The Previous Menu")), rname));
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        event.setCancelled(true);
        ItemStack it = event.getCurrentItem();
        int s = event.getRawSlot();
        // Raw slots above 53 are the player's inventory, and empty slots hold nothing to act on.
        if (it == null || it.getType() == Material.AIR || s > 53) return;
        Player player = (Player) event.getWhoClicked();
        // Slot 53 is always set by blockmenu, so the back button is present to read the file name
        // from.
        String rname = LocalizedName.get(Objects.requireNonNull(event.getInventory().getItem(53)));
        File file = BlockSettings.blocksettings.get(rname);
        // The file is read again instead of reusing the config the page was built from, so changes
        // saved since the page was built are shown.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        if (MainMenu.inner(s)) {
            // The key is taken back out of the entry's bracketed display name with extractStr.
            player.openInventory(new EditMenu(main).emenu(player, yml, InvUtils.extractStr(it.getItemMeta().getDisplayName()), file, rname));
        } else if ((s == 48 || s == 50) && !LocalizedName.get(it).equals("0")) {
            // A frame pane in place of a missing page button carries no page ("0").
            player.openInventory(blockmenu(player, Integer.parseInt(LocalizedName.get(it)), yml, rname));
        } else if (s == 53) {
            // Back from the global list returns to the main menu, and from a region's list to that
            // region's menu.
            player.openInventory(rname.equals("global") ? new MainMenu(main).mainmenu(player) : new PreRegionMenu(main).regionmenu(player, rname));
        }
    }
}
