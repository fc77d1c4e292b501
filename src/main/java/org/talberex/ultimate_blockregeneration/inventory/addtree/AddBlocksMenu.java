/*
 * addblocksmenu builds a framed 54-slot inventory and tags the star in slot 49 with the target
 * name through LocalizedName. oninvcclick leaves the inner slots and the player's own inventory
 * free, so items can be placed. A click on the star reads the target back, loads its file and adds
 * an enabled entry for every placed item type that is not already listed. It then saves the file
 * and opens BlockMenu on page 1 with the updated config.
 */
package org.talberex.ultimate_blockregeneration.inventory.addtree;

import java.io.File;
import java.util.Arrays;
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
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.BlockMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

/**
 * Drop area (inner slots) like RDMenu's; the star at 49 carries the target ("global" or a region)
 * and adds each dropped type missing from that file as an enabled entry.
 */
public class AddBlocksMenu implements Listener {
    static String name = StaticColors.getHexMsg("&3&lDrop Blocks Menu");

    public Inventory addblocksmenu(Player player, String rname) {
        Inventory inv = Bukkit.createInventory(player, 54, name);
        MainMenu.frame(inv, 54, Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        inv.setItem(49, LocalizedName.set(InvUtils.createItemStacks(Material.NETHER_STAR, StaticColors.getHexMsg("&3Add Blocks"), StaticColors.getHexMsg("&7Drop All Blocks To Be Added Above"), StaticColors.getHexMsg("&7Click Here TO Continue")), rname));
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent f) {
        if (!ChatColor.translateAlternateColorCodes('&', f.getView().getTitle()).equals(name)) return;
        int s = f.getRawSlot();
        // Drop-area slots and the player's own inventory (54 and up) stay free, as in RDMenu.
        if (s < 54 && !MainMenu.inner(s)) f.setCancelled(true);
        if (s != 49) return;
        // The listener keeps no per-player state, so the target file is carried on the star
        // itself.
        String rname = LocalizedName.get(Objects.requireNonNull(f.getInventory().getItem(49)));
        // blocksettings maps "global" or a region name to that file.
        File file = BlockSettings.blocksettings.get(rname);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        // Reads slots 10 to 43 while skipping the side-frame slots between the rows, which is the
        // same area that MainMenu.inner allows.
        for (ItemStack i : InvUtils.getMaterials(10, 43, Arrays.asList(17, 18, 26, 27, 35, 36), f.getInventory())) {
            // The material name goes through InvUtils.getPluralCrop. BlockMenu maps keys back to
            // an icon with getSingleCrop.
            String key = "Materials." + InvUtils.getPluralCrop(i.getType().toString());
            // Existing entries are kept as they are. Several stacks of one type add that entry
            // only once, because the second stack already finds the key.
            if (!yml.contains(key)) yml.set(key + ".Enabled", true);
        }
        // A region's materials.yml and its folder may not exist yet.
        file.getParentFile().mkdirs();
        FileManager.saveFile(file, yml);
        Player player = (Player) f.getWhoClicked();
        // The in-memory yml just saved is shown, so the new entries appear without another read
        // from disk.
        player.openInventory(new BlockMenu(FileManager.main).blockmenu(player, 1, yml, rname));
    }
}
