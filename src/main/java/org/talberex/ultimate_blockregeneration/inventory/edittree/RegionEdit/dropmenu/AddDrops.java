/*
 * Builds the 54-slot "ADD DROPS" chest, where a player places items that become a block's drops,
 * and handles clicks in it. rdmenu frames the edge with purple panes and puts a confirm star at
 * 49, a block item at 45 and a barrier at 53. The item at 45 carries the block key as its display
 * name and the region name through LocalizedName. The click handler reads both back from slot 45
 * and finds the region's file in BlockSettings.blocksettings. On confirm it writes the placed
 * items as the block's drop list, then opens EditMenu.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.dropmenu;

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
import org.talberex.ultimate_blockregeneration.inventory.edittree.EditMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class AddDrops implements Listener {
    /**
     * Menu title; the click handler recognises this menu only by comparing the view title, after &
     * colour codes are translated, with this string.
     */
    static String name = "ADD DROPS";


    public Inventory rdmenu(Player player, String key, String rname) {

        // The inventory belongs to the player; its 54 slots are six rows of nine, so slots 10–16,
        // 19–25, 28–34 and 37–43 stay empty for the items to add.
        Inventory rdmenu = Bukkit.createInventory(player, 54, name);



        // Accept
        ItemStack iit = InvUtils.createItemStacks(Material.NETHER_STAR, "Add Items", "Drop All Items To Be Added Above", "Click Here TO Continue");
        rdmenu.setItem(49, iit);

        // block item carrying the region name
        ItemStack it = InvUtils.createItemStacks(Material.getMaterial(key), key, "", "A Super Cool Guy");
        ItemMeta im = it.getItemMeta();
        it.setItemMeta(im);
        // LocalizedName.set returns the item to keep, so the result is reassigned; the click
        // handler relies on slot 45 holding this item to know which region and block it edits.
        it = LocalizedName.set(it, rname);
        rdmenu.setItem(45, it);
        // close
        rdmenu.setItem(53, InvUtils.createItemStacks(Material.BARRIER, "Close |  Exit ", "", "Closes The Current Gui"));
        // frame
        ItemStack frame = InvUtils.createItemStacks(Material.PURPLE_STAINED_GLASS_PANE, "", "", "");
        // The same slot list appears again in the click handler and in the getMaterials
        // exclusions, so a layout change has to be made in all of them.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52}) {
            rdmenu.setItem(i, frame);

        }
        return rdmenu;
    }
    @EventHandler
    public void oninvcclick(InventoryClickEvent event){
        if (ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) {
            // Cancels clicks on the frame and the three buttons only, so items can still be moved
            // into the inner slots and within the player's own inventory.
            for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 45,49,53}) {
                if (i == event.getRawSlot()) {
                    event.setCancelled(true);
                    break;
                }
            }
            // Runs on every click in this view, including clicks in the player's inventory;
            // requireNonNull throws if slot 45 is empty, which ends the handler.
            String rname = (LocalizedName.get(Objects.requireNonNull(event.getInventory().getItem(45))));
            String key = (Objects.requireNonNull(Objects.requireNonNull(event.getInventory().getItem(45)).getItemMeta())).getDisplayName();
            // The region's YAML is read again on each click, so the Drops entry written below
            // replaces whatever the file held for this key.
            File file = BlockSettings.blocksettings.get(rname);
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            Player player = (Player) event.getWhoClicked();
            switch (event.getRawSlot()) {
                case 49:
                    // Collects the items placed in the inner area between 10 and 43, leaving out
                    // the frame and button slots; an empty result leaves the menu open with
                    // nothing saved.
                    List<ItemStack> items = InvUtils.getMaterials(10,43, Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52,53,45, 49), event.getInventory());
                    if (items.isEmpty()) {
                        break;
                    }
                    if (yml == null){
                        yml = YamlConfiguration.loadConfiguration(file);
                    }
                    List<String> list = new ArrayList<>();
                    for(ItemStack i : items){
                        InvUtils.ItemSave(FileManager.main,i);
                        // Each drop becomes type, amount and a trailing " ; 1", with no separator
                        // between type and amount: three DIAMOND gives "DIAMOND3 ; 1".
                        list.add(i.getType()+ String.valueOf(i.getAmount()) +" ; 1");
                    }
                    // set replaces the whole Drops list for this block key rather than appending
                    // to it.
                    yml.set("Materials."+key+".Drops",list);
                    try {
                        yml.save(file);
                    } catch (IOException e) {
                        // A failed save is rethrown unchecked, so the edit menu below is not
                        // opened.
                        throw new RuntimeException(e);
                    }
                    EditMenu bm = new EditMenu(FileManager.main);
                    // The edit menu is given the just-saved yml along with the key, file and
                    // region name.
                    player.openInventory( bm.emenu(player,yml,key,file,rname));

                    break;
                case 53:
                    // Items placed in the inner slots go back to the player, or fall at the feet.
                    player.getInventory().addItem(InvUtils.getMaterials(10,43, Arrays.asList(17, 18, 26, 27, 35, 36), event.getInventory()).toArray(new ItemStack[0]))
                            .values().forEach(i -> player.getWorld().dropItemNaturally(player.getLocation(), i));
                    player.closeInventory();
                    break;
            }

        }
    }
}
