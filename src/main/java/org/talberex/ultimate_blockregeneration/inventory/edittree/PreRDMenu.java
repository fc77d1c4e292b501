/*
 * Shows one block's replace or delay entries from a region's YAML settings in a 54-slot chest menu
 * and handles clicks in any view that carries the same title. rdmenu reads the list chosen by DR,
 * draws each entry with its chance inside a glass-pane frame, and tags two slots: the edited block
 * at slot 45 with the region name and the add button at 49 with DR. The click handler reads those
 * tags and the slot-45 display name back, so it relies on the layout rdmenu writes. Shift-clicking
 * an entry deletes it from the YAML file. A plain click asks for a new chance in an anvil prompt,
 * saves it and reopens the menu.
 */
package org.talberex.ultimate_blockregeneration.inventory.edittree;

import dev.lone.itemsadder.api.CustomStack;

import io.th0rgal.oraxen.api.OraxenItems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class PreRDMenu implements Listener {
    /**
     * The title also marks the menu: the click handler compares the view title with this string,
     * so any inventory opened with this exact title gets the same click handling.
     */
    static String name = StaticColors.getHexMsg("&3&lReplace / Delay Block Menu");

    /**
     * DR selects the list: "R" reads the replace list and "D" the delay list, and any other value
     * leaves the list empty. rname must be a key of BlockSettings.blocksettings, and the YAML file
     * is loaded from disk on every call, so the menu always shows what was last saved.
     */
    public static Inventory rdmenu(Player player, String display_key, String key, String rname, String DR) {

        Inventory rdmenu = Bukkit.createInventory(player, 54, name);
        key = InvUtils.getPluralCrop(key);
        display_key = InvUtils.getSingleCrop(display_key);
        ItemStack iit = InvUtils.createItemStacks(Material.NETHER_STAR, StaticColors.getHexMsg("&3Add Blocks"), StaticColors.getHexMsg("&7-----------------"), StaticColors.getHexMsg("&7Click Here TO Continue"));
        ItemMeta iim = iit.getItemMeta();
        iit.setItemMeta(iim);
        // The add button carries DR as its localized name, which is how the click handler learns
        // the mode from slot 49 without any stored state.
        iit = LocalizedName.set(iit, DR);

        rdmenu.setItem(49, iit);
        File file = BlockSettings.blocksettings.get(rname);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        List<String> list = new ArrayList<>();
        if (DR.equals("R")) {
            list = InvUtils.getReplaceList(yml, key);
        }
        if (DR.equals("D")) {
            list = InvUtils.getDelayList(yml, key);
        }
        // Slot 10 is the first inner slot, at row one, column one, inside the frame.
        int k = 10;

        for (String l : list
        ) {
            // The loop stops at slot 44, so at most 28 entries are shown: slots 10-16, 19-25,
            // 28-34 and 37-43. Entries past that are not displayed.
            if (k >= 44) {
                break;
            }
            // Each entry has the form "name ; chance", for example "STONE ; 0.5" giving material
            // STONE and chance "0.5". A bare "STONE" keeps the default chance "1", and so does any
            // entry that splits into more than two parts.
            String[] lists = l.split(" ; ");
            String material = lists[0];
            material = InvUtils.getSingleCrop(material);
            String chance = "1";
            if (lists.length == 2) {
                chance = lists[1];
            }

            ItemStack itemStack = new ItemStack(Material.BARRIER);
            // Only the first enabled item plugin is used, checked in the order ItemsAdder, Oraxen,
            // Nexo. Each one looks up the raw entry name and falls back to a vanilla Material when
            // the plugin has no such item.
            if (Ultimate_BlockRegeneration.DependencyIA) {
                CustomStack itemStacks = CustomStack.getInstance(lists[0]);
                if (itemStacks != null) {
                    itemStack = InvUtils.createItemStacks(itemStacks.getItemStack(), StaticColors.getHexMsg("&3[" + (itemStacks.getNamespacedID()) + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                } else {
                    itemStack = InvUtils.createItemStacks(Material.getMaterial(material), StaticColors.getHexMsg("&3[" + (material) + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                }
            } else if (Ultimate_BlockRegeneration.DependencyOX) {
                ItemStack itemStacks = null;
                if (OraxenItems.getItemById(lists[0]) != null) {
                    itemStacks = OraxenItems.getItemById(lists[0]).build();
                }
                if (itemStacks != null) {
                    itemStack = InvUtils.createItemStacks(itemStacks, StaticColors.getHexMsg("&3[" + l + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                } else {
                    itemStack = InvUtils.createItemStacks(Material.getMaterial(material), StaticColors.getHexMsg("&3[" + (material) + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                }
            } else if (Ultimate_BlockRegeneration.DependencyNE) {
                ItemStack itemStacks = null;
                if (NexoUtils.getItemFromID(lists[0]) != null) {
                    itemStacks = NexoUtils.getItemFromID(lists[0]).build();
                }
                if (itemStacks != null) {
                    itemStack = InvUtils.createItemStacks(itemStacks, StaticColors.getHexMsg("&3[" + l + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                } else {
                    itemStack = InvUtils.createItemStacks(Material.getMaterial(material), StaticColors.getHexMsg("&3[" + (material) + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                    ItemMeta itemMeta = iit.getItemMeta();
                    iit.setItemMeta(itemMeta);
                }
            } else {
                itemStack = InvUtils.createItemStacks(Material.getMaterial(material), StaticColors.getHexMsg("&3[" + (material) + "] ; " + chance), StaticColors.getHexMsg("&7Shift Click To &cDelete"), StaticColors.getHexMsg("&7Click Here TO &eEdit"));
                ItemMeta itemMeta = iit.getItemMeta();
                iit.setItemMeta(itemMeta);

            }

            // Skip over the frame slots
            if (Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 53, 45, 49).contains(k)) {
                k++;
                k++;
            }
            rdmenu.setItem(k, itemStack);
            k++;
        }
        // Builds the icon for the block being edited, resolved with the same plugin order but
        // looked up by key, with a fallback to display_key as a vanilla Material. The bracketed
        // key in its name is what the click handler extracts later.
        ItemStack it = new ItemStack(Material.BARRIER);
        if (Ultimate_BlockRegeneration.DependencyIA) {
            CustomStack itemStacks = CustomStack.getInstance(key);
            if (itemStacks != null) {
                it = InvUtils.createItemStacks(itemStacks.getItemStack(), StaticColors.getHexMsg("&3[" + (itemStacks.getNamespacedID()) + "]"), "Editing this Block", "");
            } else {
                it = InvUtils.createItemStacks(Material.getMaterial(display_key), StaticColors.getHexMsg("&3[" + ((key)) + "]"), "Editing this Block", "");
            }
        } else if (Ultimate_BlockRegeneration.DependencyOX) {
            ItemStack itemStacks = null;
            if (OraxenItems.getItemById(key) != null) {
                itemStacks = OraxenItems.getItemById(key).build();
            }
            if (itemStacks != null) {
                it = InvUtils.createItemStacks(itemStacks, StaticColors.getHexMsg("&3[" + key + "]"), "Editing this Block", "");
            } else {
                it = InvUtils.createItemStacks(Material.getMaterial(display_key), StaticColors.getHexMsg("&3[" + ((key)) + "]"), "Editing this Block", "");
            }
        } else if (Ultimate_BlockRegeneration.DependencyNE) {
            ItemStack itemStacks = null;
            if (NexoUtils.getItemFromID(key) != null) {
                itemStacks = NexoUtils.getItemFromID(key).build();
            }
            if (itemStacks != null) {
                it = InvUtils.createItemStacks(itemStacks, StaticColors.getHexMsg("&3[" + key + "]"), "Editing this Block", "");
            } else {
                it = InvUtils.createItemStacks(Material.getMaterial(display_key), (StaticColors.getHexMsg("&3[" + ((key)) + "]")), "Editing this Block", "");
            }
        } else {
            it = InvUtils.createItemStacks(Material.getMaterial(display_key), StaticColors.getHexMsg("&3[" + ((key)) + "]"), StaticColors.getHexMsg("&7Editing this Block"), "");
        }

        ItemMeta im = it.getItemMeta();
        it.setItemMeta(im);
        // The region name is stored on this icon so the click handler can find the settings file
        // again from slot 45.
        it = LocalizedName.set(it, rname);
        rdmenu.setItem(45, it);
        rdmenu.setItem(53, InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cClose |  Exit "), StaticColors.getHexMsg("&7Closes The Current Gui"), ""));
        ItemStack frame = InvUtils.createItemStacks(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "", "", "");
        // Slots 45, 49 and 53 are left out of the frame because they hold the block icon and the
        // two buttons.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52}) {
            rdmenu.setItem(i, frame);
        }
        return rdmenu;

    }


    /**
     * Recognises the menu only by its title, then reads mode, region and block back from the items
     * rdmenu placed in slots 45 and 49.
     */
    @EventHandler
    public void oninvcclick(InventoryClickEvent f) {
        if (ChatColor.translateAlternateColorCodes('&', f.getView().getTitle()).equals(name)) {
            for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 45, 49, 53}) {
                if (i == f.getRawSlot()) {
                    f.setCancelled(true);
                    break;
                }
            }
            // Empty slots of the menu take no items either.
            if (f.getRawSlot() <= 53) {
                f.setCancelled(true);
            }
            // All of the handling below runs only when the clicked slot holds an item. Such clicks
            // are cancelled even in the player's inventory, and the requireNonNull calls throw if
            // slot 45 or 49 is empty.
            if (f.getCurrentItem() != null && f.getCurrentItem().getType() != Material.AIR) {
                f.setCancelled(true);
                String DR = LocalizedName.get(Objects.requireNonNull(f.getInventory().getItem(49)));
                String rname = LocalizedName.get(Objects.requireNonNull(f.getInventory().getItem(45)));
                // The block key is taken from the bracketed display name of the slot-45 icon, then
                // converted by getPluralCrop to match the form used as the YAML key.
                String key = InvUtils.extractStr(Objects.requireNonNull(f.getInventory().getItem(45).getItemMeta()).getDisplayName());
                String display_key = key;
                key = InvUtils.getPluralCrop(key);

                File file = BlockSettings.blocksettings.get(rname);
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                Player player = (Player) f.getWhoClicked();
                String blockname = InvUtils.extractStr(f.getInventory().getItem(45).getItemMeta().getDisplayName());

                List<Integer> blocked = new ArrayList<>(
                        Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 50, 51, 52, 45, 49, 53));
                // Slot 45 is only the block icon and does nothing. Slot 49 adds blocks, slot 53
                // goes back, and the remaining slots may hold entries.
                switch (f.getRawSlot()) {
                    case 45:
                        return;
                    case 49:
                        // Add Blocks
                        RDMenu rd = new RDMenu();

                        // Opens the add-block menu with the same region and mode, so new entries
                        // land in the same list this menu shows.
                        player.openInventory(rd.rdmenu(player, InvUtils.getPluralCrop(blockname), rname, DR));
                        return;
                    case 53:
                        // Close Button
                        EditMenu editMenu = new EditMenu(FileManager.main);
                        // The close button does not just close the view: it returns the player to
                        // the edit menu for this block.
                        player.openInventory(editMenu.emenu(player, yml, key, file, rname));
                        return;
                    default:
                        // The blocked list is the frame plus the three button slots, so only entry
                        // slots reach the edit and delete logic.
                        if (!blocked.contains(f.getRawSlot())) {

                            if (f.getRawSlot() <= 53) {
                                String clicked = InvUtils.extractStr(f.getCurrentItem().getItemMeta().getDisplayName());
                                clicked = InvUtils.getPluralCrop(clicked);

                                List<String> list = new ArrayList<>();
                                String path = null;
                                if (DR.equals("R")) {
                                    list = InvUtils.getReplaceList(yml, key);
                                    // With key "STONE" in mode "R" the path is
                                    // "Materials.STONE.ReplaceBlock". In mode "D" it ends in
                                    // "DelayBlock" instead.
                                    path = "Materials" + "." + key + "." + "ReplaceBlock";
                                }
                                if (DR.equals("D")) {
                                    list = InvUtils.getDelayList(yml, key);
                                    path = "Materials" + "." + key + "." + "DelayBlock";
                                }

                                // Only a shift click deletes. Any other click type on an entry
                                // opens the chance editor.
                                if (f.getClick() == ClickType.SHIFT_LEFT || f.getClick() == ClickType.SHIFT_RIGHT) {
                                    // Remove Block
                                    String finalClicked = clicked;
                                    // Every entry whose name is the clicked name is removed.
                                    list.removeIf(litem -> litem.split(" ; ")[0].equals(finalClicked));
                                    // Removes the matching stacks from the open view at once, so
                                    // it is updated without being rebuilt.
                                    f.getInventory().remove(f.getCurrentItem());
                                    // An emptied list is saved as the single entry "AIR ; 1", so
                                    // the path is never stored as an empty list.
                                    if (list.isEmpty()) {
                                        list.add("AIR ; 1");
                                    }
                                    yml.set(path, list);
                                    try {
                                        // A failed save is rethrown unchecked, so the click ends
                                        // with an exception and no message to the player.
                                        yml.save(file);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                } else {
                                    // Edit Chance
                                    List<String> finalList = list;
                                    // These copies exist because the anvil lambdas can only
                                    // capture effectively final locals.
                                    String finalPath = path;
                                    display_key = InvUtils.getSingleCrop(key);

                                    String finalKey = key;
                                    String finalClicked1 = clicked;
                                    String finalDisplay_key = display_key;
                                    // The anvil prompt replaces this menu. Whatever the player
                                    // types is handled in onClick, and the result is written
                                    // straight to the same file object loaded above.
                                    new AnvilGUI.Builder()
                                            .onClose(stateSnapshot -> {
                                                // This code is executed when the user has closed the inventory
                                                player.sendMessage("Closed Inventory");


                                            })
                                            .onClick((slot, stateSnapshot) -> {
                                                // Called when the inventory output slot is clicked
                                                if (slot != AnvilGUI.Slot.OUTPUT) {
                                                    // Clicks on the two input slots are ignored, and
                                                    // only taking the output item submits the text.
                                                    return Collections.emptyList();
                                                }
                                                String text = stateSnapshot.getText();
                                                try {
                                                    // Negative numbers are rejected with "Number Only",
                                                    // and text that is not a number throws and is caught
                                                    // below. Any value of zero or more is accepted, with
                                                    // no upper limit.
                                                    if (Double.parseDouble(text) >= 0) {
                                                        Double i1 = 0.0;
                                                        try {
                                                            i1 = Double.parseDouble(text);
                                                        } catch (NumberFormatException w) {
                                                            Messages.warn("Invalid Input");
                                                        }
                                                        // Every entry with the clicked name is replaced by
                                                        // one new entry appended at the end of the list, so
                                                        // edited entries move to the last position. For
                                                        // example, clicked "STONE" with text "0.25" gives
                                                        // "STONE ; 0.25", and text "1" gives "STONE ; 1.0".
                                                        finalList.removeIf(litem -> litem.split(" ; ")[0].equals(finalClicked1));
                                                        finalList.add(finalClicked1 + " ; " + (i1));
                                                        yml.set(finalPath, finalList);
                                                        yml.save(file);
                                                    } else {
                                                        stateSnapshot.getPlayer().sendMessage("Number Only");
                                                    }
                                                } catch (NumberFormatException w) {
                                                    Messages.warn("Invalid Input");
                                                    stateSnapshot.getPlayer().sendMessage("0.0 - 1 Only");
                                                } catch (IOException e) {
                                                    throw new RuntimeException(e);
                                                }

                                                // This runs on every submit, valid or not: the anvil
                                                // closes and the menu is rebuilt from the file, so
                                                // it shows the saved state.
                                                return Arrays.asList(AnvilGUI.ResponseAction.close(), AnvilGUI.ResponseAction.openInventory(rdmenu(player, finalDisplay_key, finalKey, rname, DR)));
                                            })
                                            .text("Numbers Only")
                                            // Sets the text the item the output slot will be set to
                                            .title("Enter Chance") // Set the title / inventory name of the anvil gui
                                            .plugin(Ultimate_BlockRegeneration.pl) // Set the plugin instance that will be used internally for scheduling tasks
                                            .open(player); // Opens the anvil menu to the player
                                }
                            }
                        }


                }

            }
        }
    }
}
