/*
 * Builds and handles a 54-slot chest menu where a player drops blocks to add to a region's replace
 * or delay list for one block key. The menu carries its state in its own items: slot 49 holds the
 * mode in its localized name, and slot 45 holds the region name in its localized name and the key
 * in its display name. The click handler recognises the menu by its title and reads that state
 * back. It turns the dropped items into ID strings, writes them to the region's YAML file and then
 * opens the edit menu. Slot 53 returns to the previous menu instead.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree;

import dev.lone.itemsadder.api.CustomStack;

import io.th0rgal.oraxen.api.OraxenItems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class RDMenu implements Listener {
    /**
     * The handler identifies this menu by comparing the translated view title against this string,
     * so changing it changes which inventories the handler acts on.
     */
    static String name= StaticColors.getHexMsg("&3&lReplace / Delay Blocks Menu");

    /**
     * DR is the mode that the handler later tests for "R" or "D", and rname is the region name.
     * Both are stored as localized names on slots 49 and 45 so the click handler can recover them
     * without any fields.
     */
    public Inventory rdmenu(Player player, String key,String rname,String DR){
        Inventory rdmenu= Bukkit.createInventory(player,54,name);
        // dispay_key is the singular form used for vanilla Material lookups, while key becomes the
        // plural form used for custom-item lookups and the bracketed label.
        String dispay_key=InvUtils.getSingleCrop(key);
        key=InvUtils.getPluralCrop(key);


        ItemStack iit=InvUtils.createItemStacks(Material.NETHER_STAR, StaticColors.getHexMsg("&3Add Blocks"),StaticColors.getHexMsg("Drop All Blocks To Be Added Above"),StaticColors.getHexMsg("Click Here TO Continue"));
        ItemMeta iim=iit.getItemMeta();
        iit.setItemMeta(iim);
        iit= LocalizedName.set(iit,DR);
        rdmenu.setItem(49,iit);
        ItemStack it=new ItemStack(Material.BARRIER);
        // Only the first enabled integration is consulted, in the order ItemsAdder, Oraxen, Nexo.
        // If the integration has no item for key, that branch falls back to the vanilla material
        // named by dispay_key.
        if (Ultimate_BlockRegeneration.DependencyIA) {
            CustomStack itemStacks = CustomStack.getInstance(key);
            if (itemStacks != null){
                // The display name puts the ID inside "&3[...]"; the handler recovers the key from
                // this display name with InvUtils.extractStr.
                it = InvUtils.createItemStacks(itemStacks.getItemStack(),
                        StaticColors.getHexMsg("&3[" + itemStacks.getNamespacedID() + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            }else {
                it = InvUtils.createItemStacks(Material.getMaterial(dispay_key),
                        StaticColors.getHexMsg("&3[" + key + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            }
        }
        else if(Ultimate_BlockRegeneration.DependencyOX) {
            ItemStack itemStacks = null;
            if(OraxenItems.getItemById(key) != null) {
                itemStacks = OraxenItems.getItemById(key).build();
            }
            if (itemStacks != null) {
                it = InvUtils.createItemStacks(itemStacks,
                        StaticColors.getHexMsg("&3[" + key + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            } else {
                it = InvUtils.createItemStacks(Material.getMaterial(dispay_key),
                        StaticColors.getHexMsg("&3[" + key + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            }
        } else  if(Ultimate_BlockRegeneration.DependencyNE) {
            ItemStack itemStacks = null;
            if(NexoUtils.getItemFromID(key) != null) {
                itemStacks = NexoUtils.getItemFromID(key).build();
            }
            if (itemStacks != null) {
                it = InvUtils.createItemStacks(itemStacks,
                        StaticColors.getHexMsg("&3[" + key + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            } else {
                it = InvUtils.createItemStacks(Material.getMaterial(dispay_key),
                        StaticColors.getHexMsg("&3[" + key + "]"),
                        StaticColors.getHexMsg("&7A Super Cool Guy"),
                        StaticColors.getHexMsg(""));
            }
        }else{
            it = InvUtils.createItemStacks(Material.getMaterial(dispay_key),
                    StaticColors.getHexMsg("&3[" + key + "]"),
                    StaticColors.getHexMsg("&7A Super Cool Guy"),
                    StaticColors.getHexMsg(""));
        }

        ItemMeta im=it.getItemMeta();
        it.setItemMeta(im);
        it=LocalizedName.set(it,rname);
        rdmenu.setItem(45,it);
        rdmenu.setItem(53,InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cClose |  Exit "),StaticColors.getHexMsg("&7Closes The Current Gui"),""));
        //frame
        ItemStack frame =InvUtils.createItemStacks(Material.PURPLE_STAINED_GLASS_PANE, "","","");
        // These slots form the outer ring of the 9x6 grid, excluding 45, 49 and 53, which hold the
        // controls. That leaves slots 10-16, 19-25, 28-34 and 37-43 free as a 28-slot drop area;
        // for example, slot 10 is row 1, column 1.
        for (int i : new int[]{0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44, 46,47,48,50,51,52}){
            rdmenu.setItem(i,frame);
        }
        return rdmenu;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent f){
        if(ChatColor.translateAlternateColorCodes('&',f.getView().getTitle()).equals(name)) {
            // The same ring plus the three control slots is cancelled, so frame and control items
            // cannot be taken. Clicks in the drop area and in the player's own inventory (raw
            // slots 54 and up) still go through.
            for (int i : new int[]{0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44, 46,47,48,50,51,52,45,49,53}){
                if(i==f.getRawSlot()){
                    f.setCancelled(true);
                    break;
                }
            }
            // This runs on every click in the menu, not only clicks on slots 49 and 53. If slot 49
            // or 45 is empty, requireNonNull throws.
            String DR=LocalizedName.get(Objects.requireNonNull(f.getInventory().getItem(49)));
            String rname=LocalizedName.get(Objects.requireNonNull(f.getInventory().getItem(45)));
            String key= InvUtils.extractStr(Objects.requireNonNull(f.getInventory().getItem(45).getItemMeta()).getDisplayName());
            // The region file is looked up by the region name carried on slot 45 and reloaded from
            // disk on each click.
            File file=BlockSettings.blocksettings.get(rname);
            YamlConfiguration yml= YamlConfiguration.loadConfiguration(file);

            Player player=(Player) f.getWhoClicked();
            switch (f.getRawSlot()){

                case 49: {
                    // The drop-area bounds 10 and 43 are passed together with every frame and
                    // control slot to exclude, so only items the player placed inside the frame
                    // are collected.
                    List<ItemStack> items= InvUtils.getMaterials(10,43, Arrays.asList(0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44, 46,47,48,50,51,52,53,45,49),f.getInventory());
                    if (!items.isEmpty()) {

                        if (yml == null) {
                            yml = YamlConfiguration.loadConfiguration(file);
                        }
                        List<String> list = new ArrayList<>();
                        // Each item becomes "id ; 1". With ItemsAdder the ID is the namespaced ID,
                        // with Oraxen or Nexo it is that plugin's ID, and otherwise, or when the
                        // item is vanilla, it is InvUtils.getPluralCrop applied to the Material
                        // name.
                        for (ItemStack i : items) {
                            if (Ultimate_BlockRegeneration.DependencyIA) {
                                CustomStack itemStacks = CustomStack.byItemStack(i);
                                if (itemStacks != null) {
                                    list.add(itemStacks.getNamespacedID() + " ; 1");
                                } else {
                                    list.add(InvUtils.getPluralCrop(i.getType().toString()) + " ; 1");
                                }
                            }else if(Ultimate_BlockRegeneration.DependencyOX) {
                                if (OraxenItems.getIdByItem(i) != null) {
                                    list.add(OraxenItems.getIdByItem(i) + " ; 1");
                                } else {
                                    list.add(InvUtils.getPluralCrop(i.getType().toString()) + " ; 1");
                                }
                            }else if(Ultimate_BlockRegeneration.DependencyNE){
                                if (NexoUtils.getID(i) != null) {
                                    list.add(NexoUtils.getID(i)  + " ; 1");
                                } else {
                                    list.add(InvUtils.getPluralCrop(i.getType().toString()) + " ; 1");
                                }
                            }
                            else {
                                list.add(InvUtils.getPluralCrop(i.getType().toString()) + " ; 1");
                            }
                        }
                        // "R" sends the list to onReplace and "D" to onDelay. Any other mode
                        // leaves yml as loaded, but it is still saved.
                        if (DR.equals("R")) {
                            yml = InvUtils.onReplace(list, yml, key);
                        }
                        if (DR.equals("D")) {
                            yml = InvUtils.onDelay(list, yml, key);
                        }
                        try {
                            yml.save(file);
                        } catch (IOException e) {
                            // A failed save is rethrown unchecked, so the EditMenu below is not
                            // opened in that case.
                            throw new RuntimeException(e);
                        }
                    }
                        // The edit menu opens even when nothing was dropped, and it uses the
                        // in-memory configuration so it shows the values just written.
                        EditMenu bm = new EditMenu(FileManager.main);
                        player.openInventory(bm.emenu(player, yml, key, file, rname));
                }
                break;
                case 53: {
                    // Back/close returns to PreRDMenu, passing both the singular and plural forms
                    // of the key along with the region name and mode so that menu can rebuild this
                    // one.
                    player.openInventory(PreRDMenu.rdmenu(player,InvUtils.getSingleCrop(key),key,rname,DR));
                }
                break;
            }
        }

    }
}
