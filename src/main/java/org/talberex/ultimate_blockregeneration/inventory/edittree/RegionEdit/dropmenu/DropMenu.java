/*
 * Shows a read-only view of a block's current drops in one region and links to the menu that adds
 * new ones. rdmenu loads the region's YAML from BlockSettings.blocksettings, takes the drop stacks
 * from InvUtils.loadItemstack and lays them into the inner slots before drawing the frame. The
 * click handler reads the block key and region name back from the item at slot 45. Slot 49 opens
 * AddDrops, slot 53 closes the view, and every other click in the top inventory is cancelled.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.dropmenu;

import java.io.File;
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
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;

public class DropMenu implements Listener {
    /**
     * Title used both to create the menu and to recognise its clicks.
     */
    static String name = "Drop Menu";

    public Inventory rdmenu(Player player, String key, String rname) {

        Inventory rdmenu = Bukkit.createInventory(player, 54, name);



        // Accept
        ItemStack iit = InvUtils.createItemStacks(Material.NETHER_STAR, "Add Items", "Drop All Items To Be Added Above", "Click Here TO Continue");
        rdmenu.setItem(49, iit);

        // block item carrying the region name
        ItemStack it = InvUtils.createItemStacks(Material.getMaterial(key), key, "", "A Super Cool Guy");
        ItemMeta im = it.getItemMeta();
        it.setItemMeta(im);
        it = LocalizedName.set(it, rname);
        rdmenu.setItem(45, it);

        // close
        rdmenu.setItem(53, InvUtils.createItemStacks(Material.BARRIER, "Close |  Exit ", "", "Closes The Current Gui"));
        File file = BlockSettings.blocksettings.get(rname);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

        List<ItemStack> drops = InvUtils.loadItemstack(yml,key);
        // place the drops in the inner slots, jumping over the frame
        int k = 10;
        // k walks the inner slots and jumps two ahead when it reaches a frame slot. Traced: the
        // first seven drops land on 10–16, the eighth meets 17 and goes to 19, and 26 and 35 jump
        // to 28 and 37 the same way.
        for (ItemStack itemStack : drops) {
            // Stopping at 44 caps the view at 28 drops; any further drops are not shown.
            if (k >= 44) {
                break;
            }
            if (Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 53, 45, 49).contains(k)){
                k++;
                k++;
            }
            rdmenu.setItem(k, itemStack);
            k++;
        }



        // frame
        ItemStack frame = InvUtils.createItemStacks(Material.PURPLE_STAINED_GLASS_PANE, "", "", "");
        // The frame is drawn after the drops; the jumps above keep drops off frame slots, so none
        // is overwritten.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52}) {
            rdmenu.setItem(i, frame);

        }
        return rdmenu;
    }
    @EventHandler
    public void oninvcclick(InventoryClickEvent event){
        if (ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) {
            // Border and button clicks are cancelled; inner slots are cancelled below.
            for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 45,49,53}) {
                if (i == event.getRawSlot()) {
                    event.setCancelled(true);
                    break;
                }
            }
            // requireNonNull throws if slot 45 is empty, and this line runs for every click in the
            // view.
            String rname = (LocalizedName.get(Objects.requireNonNull(event.getInventory().getItem(45))));
            String key = (Objects.requireNonNull(Objects.requireNonNull(event.getInventory().getItem(45)).getItemMeta())).getDisplayName();
            File file = BlockSettings.blocksettings.get(rname);
            YamlConfiguration.loadConfiguration(file);
            Player player = (Player) event.getWhoClicked();
            switch (event.getRawSlot()) {
                case 49:
                    // Passing the same key and region name lets AddDrops rebuild its slot-45 item,
                    // so its own handler saves to this block.
                    AddDrops addDrops = new AddDrops();
                    player.openInventory(addDrops.rdmenu(player,key,rname));

                    break;
                case 53:
                    player.closeInventory();
                    break;
                default:
                    // The drops shown in the inner slots stay in the menu.
                    if (event.getRawSlot() <= 53) {
                        // Raw slots 0 to 53 are this menu; higher raw slots are the player's
                        // inventory, which stays usable.
                        event.setCancelled(true);
                    }
                    if (event.isRightClick()){
                        break;
                    }
            }

        }
    }
}
