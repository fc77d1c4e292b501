/*
 * Builds and handles a 54-slot chest menu for editing one block's regeneration settings, which are
 * stored under Materials.<key> in a YAML file. emenu reads the current values from the
 * configuration and draws one icon per setting with its value in the lore, plus frame panes and
 * placeholder items. Slot 45 shows the block and carries the state: its bracketed display name
 * gives the config key, and its LocalizedName tag picks the settings file. oninvcclick recognizes
 * the menu by its title, reads slot 45 back, reloads the YAML and acts on the clicked slot. Single
 * values are edited through anvil prompts that save the file and reopen a freshly built menu,
 * lists are handed to ListInput, and slots 19 and 21 open PreRDMenu.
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
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.block.Range;
import org.talberex.ultimate_blockregeneration.chatinputs.ListInput;
import org.talberex.ultimate_blockregeneration.functions.BlockCommands;
import org.talberex.ultimate_blockregeneration.functions.BreakSounds;
import org.talberex.ultimate_blockregeneration.functions.DelayBlock;
import org.talberex.ultimate_blockregeneration.functions.Drops;
import org.talberex.ultimate_blockregeneration.functions.ReplaceBlock;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.LocalizedName;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;

public class EditMenu implements Listener {
    /**
     * Plugin instance that the click handler passes on to new EditMenu and BlockMenu instances and
     * to ListInput.DropName.
     */
    Ultimate_BlockRegeneration main;

    public EditMenu(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    /**
     * Title of the menu, built once. oninvcclick compares each clicked view's title against it,
     * and that comparison is the only thing that marks an inventory as this menu, so changing the
     * title changes which clicks are handled.
     */
    static String name = StaticColors.getHexMsg("&#9370db&lEdit Menu");

    /**
     * Builds a new menu for the block named name1 in yml. rname is stored on the slot 45 icon
     * through LocalizedName so that later clicks can find the settings file. Values are only read
     * here for display, and nothing is written to yml.
     */
    public Inventory emenu(Player player, YamlConfiguration yml, String name1, File f, String rname) {
        // This uses the static title, because the local name declared below is not yet in scope;
        // 54 slots give six rows, indexed 0 to 53.
        Inventory emenu = Bukkit.createInventory(player, 54, name);



        // From here on, name shadows the title and holds the getSingleCrop result, which serves
        // only to look up a vanilla Material for the icons.
        String name = InvUtils.getSingleCrop(name1);




        // name1 is replaced by its getPluralCrop result, which is the form used both as the config
        // key and as the custom-item id in the lookups below.
        name1 = InvUtils.getPluralCrop(name1);

        // Prefix for every per-block setting: for key STONE it is "Materials.STONE.", so Delay is
        // read from "Materials.STONE.Delay".
        String e = "Materials." + name1 + ".";


        // Custom-item plugins are checked in a fixed order: ItemsAdder, then Oraxen, then Nexo.
        // Only the first enabled one is consulted. If none is enabled, or that plugin does not
        // know the id, the icon falls back to a vanilla Material.
        if (Ultimate_BlockRegeneration.DependencyIA) {
            // Looks the key up as an ItemsAdder id; null means it is not an ItemsAdder item.
            CustomStack itemStack = CustomStack.getInstance(name1);
            if (itemStack != null) {
                ItemMeta im = itemStack.getItemStack().getItemMeta();
                // The id goes between square brackets in the display name, and the click handler
                // reads it back from slot 45 to find the config key. In this branch the namespaced
                // id is shown rather than the key.
                im.setDisplayName(StaticColors.getHexMsg("&#9370db" + "[" + itemStack.getNamespacedID() + "]"));
                im.setLore(Arrays.asList(
                        StaticColors.getHexMsg("&7You are editing this block"),
                        " "
                ));
                itemStack.getItemStack().setItemMeta(im);
                // Tags the icon with rname. oninvcclick reads this tag to choose the settings
                // file, so every branch must tag the slot 45 item the same way.
                ItemStack item = LocalizedName.set(itemStack.getItemStack(), rname);
                emenu.setItem(45, item);
            } else {
                // Material.getMaterial matches by the exact Material name, so the getSingleCrop
                // result has to spell a Material for this icon to resolve.
                ItemStack it = InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"), StaticColors.getHexMsg("&7You are editing this block"), StaticColors.getHexMsg("&7"));
                ItemMeta im = it.getItemMeta();
                it.setItemMeta(im);
                it = LocalizedName.set(it, rname);
                emenu.setItem(45, it);
            }
        } else if (Ultimate_BlockRegeneration.DependencyOX) {
            // Oraxen is only consulted when ItemsAdder is not enabled; the id is looked up twice,
            // once to test it and once to build the item.
            if (OraxenItems.getItemById(name1) != null) {
                ItemStack itemStack = OraxenItems.getItemById(name1).build();

                ItemMeta im = itemStack.getItemMeta();
                // Unlike the ItemsAdder branch, the key itself is what goes between the brackets.
                im.setDisplayName(StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"));
                im.setLore(Arrays.asList(
                        StaticColors.getHexMsg("&7You are editing this block"),
                        " "
                ));
                itemStack.setItemMeta(im);
                ItemStack item = LocalizedName.set(itemStack, rname);
                emenu.setItem(45, item);
            } else {
                ItemStack it = InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"), StaticColors.getHexMsg("&7You are editing this block"), StaticColors.getHexMsg("&7"));
                ItemMeta im = it.getItemMeta();
                it.setItemMeta(im);
                it = LocalizedName.set(it, rname);
                emenu.setItem(45, it);
            }
        } else if (Ultimate_BlockRegeneration.DependencyNE) {
            // Same handling as the Oraxen branch, done through NexoUtils.
            if (NexoUtils.getItemFromID(name1) != null) {
                ItemStack itemStack = NexoUtils.getItemFromID(name1).build();

                ItemMeta im = itemStack.getItemMeta();
                im.setDisplayName(StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"));
                im.setLore(Arrays.asList(
                        StaticColors.getHexMsg("&7You are editing this block"),
                        " "
                ));
                itemStack.setItemMeta(im);
                ItemStack item = LocalizedName.set(itemStack, rname);
                emenu.setItem(45, item);
            } else {
                ItemStack it = InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"), StaticColors.getHexMsg("&7You are editing this block"), StaticColors.getHexMsg("&7"));
                ItemMeta im = it.getItemMeta();
                it.setItemMeta(im);
                it = LocalizedName.set(it, rname);
                emenu.setItem(45, it);
            }
        } else {
            // With no custom-item plugin enabled, the icon is always built from the Material.
            ItemStack it = InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370db" + "[" + name1 + "]"), StaticColors.getHexMsg("&7You are editing this block"), StaticColors.getHexMsg("&7"));
            ItemMeta im = it.getItemMeta();
            it.setItemMeta(im);
            it = LocalizedName.set(it, rname);
            emenu.setItem(45, it);
        }

        // Slot 53 is labelled as close, but the click handler answers it by opening BlockMenu.
        emenu.setItem(53, InvUtils.createItemStacks(Material.BARRIER, StaticColors.getHexMsg("&cClose |  Exit "), StaticColors.getHexMsg("&7Closes The Current Gui"), StaticColors.getHexMsg("&7")));
        // Shows the raw boolean; a missing Enabled key reads as false.
        emenu.setItem(10, InvUtils.createItemStacks(Material.GREEN_WOOL, StaticColors.getHexMsg("&#9370dbEnable | Disable"), StaticColors.getHexMsg("&7Click Here To Enable Or Disable"), StaticColors.getHexMsg("&7Per Block Regeneration"), StaticColors.getHexMsg("&7Current : &e" + "[" + yml.getBoolean(e + "Enabled") + "]")));
        // The slot 12 anvil prompt stores Delay as a list of range strings, and this line shows
        // whatever is stored there.
        emenu.setItem(12, InvUtils.createItemStacks(Material.CLOCK, StaticColors.getHexMsg("&#9370dbCustomize Delay"), StaticColors.getHexMsg("&7Change How Long A Block "), StaticColors.getHexMsg("&7Should Regenerate"), StaticColors.getHexMsg("&7Current : &e" + yml.getString(e + "Delay"))));
        emenu.setItem(16, InvUtils.createItemStacks(Material.EXPERIENCE_BOTTLE, StaticColors.getHexMsg("&#9370dbCustomize XP Drops"), StaticColors.getHexMsg("&7Change How Much Xp Should Drop"), StaticColors.getHexMsg("&7Current : &e" + yml.getString(e + "Drop_Xp"))));


        // Loads the configured replace blocks for this key; each entry becomes one lore line.
        List<ReplaceBlock> rp = ReplaceBlock.LoadReplaceblock(yml, name1);



        // Each entry is shown as "id ; chance" when the active custom-item plugin recognizes its
        // item, and through its toString otherwise. The icon is the custom item when name1 is a
        // custom id, and the Material otherwise.
        List<String> rpstring = new ArrayList<>();
        if (Ultimate_BlockRegeneration.DependencyIA) {
            CustomStack itemStack = CustomStack.getInstance(name1);
            rpstring.clear();
            if (itemStack != null) {
                for (ReplaceBlock r : rp) {
                    // A null result means the entry's item is not an ItemsAdder item, so its
                    // toString is used instead.
                    CustomStack itemStackk = CustomStack.byItemStack(r.getType());
                    if(itemStackk != null){
                        rpstring.add(itemStackk.getNamespacedID() + " ; " +r.getChance());
                    }else{
                        rpstring.add(r.toString());
                    }
                }

                // This createItemStacks call takes an ItemStack as the icon, so slot 19 shows the
                // custom block itself.
                emenu.setItem(19, InvUtils.createItemStacks(itemStack.getItemStack(), StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
            } else {
                rpstring.clear();
                for (ReplaceBlock r : rp) {
                    CustomStack itemStackk = CustomStack.byItemStack(r.getType());
                    if(itemStackk != null){
                        rpstring.add(itemStackk.getNamespacedID() + " ; " +r.getChance());
                    }else{
                        rpstring.add(r.toString());
                    }
                }
                emenu.setItem(19, InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "),  InvUtils.LiToStr(rpstring)));
            }
        } else if (Ultimate_BlockRegeneration.DependencyOX) {
            rpstring.clear();
            if (OraxenItems.getItemById(name1) != null) {
                ItemStack itemStack = OraxenItems.getItemById(name1).build();
                for (ReplaceBlock r : rp) {
                    // Entries with no item type skip the Oraxen lookup and fall back to toString.
                    if(r.getType() != null){
                        if( OraxenItems.getIdByItem(r.getType()) != null){
                            rpstring.add(OraxenItems.getIdByItem(r.getType()) + " ; " +r.getChance());
                        }else{
                            rpstring.add(r.toString());
                        }

                    }
                    else{
                        rpstring.add(r.toString());
                    }
                }
                emenu.setItem(19, InvUtils.createItemStacks(itemStack, StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
            } else {
                rpstring.clear();
                for (ReplaceBlock r : rp) {
                    if(r.getType() != null){
                        if( OraxenItems.getIdByItem(r.getType()) != null){
                            rpstring.add(OraxenItems.getIdByItem(r.getType()) + " ; " +r.getChance());
                        }else{
                            rpstring.add(r.toString());
                        }

                    }
                    else{
                        rpstring.add(r.toString());
                    }
                }

                emenu.setItem(19, InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
            }
        }   else if (Ultimate_BlockRegeneration.DependencyNE) {

            rpstring.clear();
            if (NexoUtils.getItemFromID(name1) != null) {
                ItemStack itemStack = NexoUtils.getItemFromID(name1).build();
                for (ReplaceBlock r : rp) {
                    // The same null guard applies before asking NexoUtils for an id.
                    if(r.getType() != null){
                        if( NexoUtils.getID(r.getType()) != null){
                            rpstring.add(NexoUtils.getID(r.getType()) + " ; " +r.getChance());
                        }else{
                            rpstring.add(r.toString());
                        }

                    }
                    else{
                        rpstring.add(r.toString());
                    }
                }
                emenu.setItem(19, InvUtils.createItemStacks(itemStack, StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
            } else {
                rpstring.clear();
                for (ReplaceBlock r : rp) {
                    if(r.getType() != null){
                        if( NexoUtils.getID(r.getType()) != null){
                            rpstring.add(NexoUtils.getID(r.getType()) + " ; " +r.getChance());
                        }else{
                            rpstring.add(r.toString());
                        }

                    }
                    else{
                        rpstring.add(r.toString());
                    }
                }

                emenu.setItem(19, InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
            }
        }else{
            // Without any custom-item plugin, every entry is shown through its toString.
            for (ReplaceBlock r : rp) {
                rpstring.add(r.toString());
            }
            emenu.setItem(19, InvUtils.createItemStacks(Material.getMaterial(name), StaticColors.getHexMsg("&#9370dbCustomize Replace Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7After Regeneration"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rpstring)));
        }



        // Delay blocks follow the same labelling rule as replace blocks, but the plugin is chosen
        // per entry, and slot 21 always shows bedrock.
        List<DelayBlock> dp = DelayBlock.LoadDelayBlock(yml, name1);
        List<String> dpstring = new ArrayList<>();
        for (DelayBlock r : dp) {
            if (Ultimate_BlockRegeneration.DependencyIA) {
                CustomStack itemStackk = CustomStack.byItemStack(r.getItem());
                if(itemStackk != null){
                    dpstring.add(itemStackk.getNamespacedID() + " ; " +r.getChance());
                }else{
                    dpstring.add(r.toString());
                }
            }
            else if (Ultimate_BlockRegeneration.DependencyOX) {
                if(OraxenItems.getIdByItem(r.getItem()) != null){
                    dpstring.add(OraxenItems.getIdByItem(r.getItem()) + " ; " +r.getChance());
                }else{
                    dpstring.add(r.toString());
                }
            }
            else if (Ultimate_BlockRegeneration.DependencyNE) {
                if(NexoUtils.getID(r.getItem()) != null){
                    dpstring.add(NexoUtils.getID(r.getItem()) + " ; " +r.getChance());
                }else{
                    dpstring.add(r.toString());
                }
            }else{
                dpstring.add(r.toString());
            }
        }

        emenu.setItem(21, InvUtils.createItemStacks(Material.BEDROCK, StaticColors.getHexMsg("&#9370dbCustomize Delay Block"), StaticColors.getHexMsg("&7Select Which Block Should Be Replaced"), StaticColors.getHexMsg("&7During Regeneration"), StaticColors.getHexMsg("&7Current : ") ,InvUtils.LiToStr(dpstring)));


        // Drops, sounds and required tools are listed as loaded, one lore line each, with no
        // custom-item lookups.
        List<Drops> d = Drops.LoadDropList(yml, name1);
        List<String> dstring = new ArrayList<>();
        d.forEach(dd -> dstring.add(dd.toString()));
        emenu.setItem(23, InvUtils.createItemStacks(Material.DROPPER, StaticColors.getHexMsg("&#9370dbCustomize Drops"), StaticColors.getHexMsg("&7Add A List Of Drops "), StaticColors.getHexMsg("&7With Custom Chances"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(dstring)));

        // Req_Tools is a plain string list. A missing key yields an empty list, so nothing follows
        // "Current :".
        List<String> rstring = yml.getStringList("Materials." + name1 + ".Req_Tools");
        emenu.setItem(25, InvUtils.createItemStacks(Material.DIAMOND_PICKAXE, StaticColors.getHexMsg("&#9370dbCustomize Required Tools"), StaticColors.getHexMsg("&7Add A List Of Tools "), StaticColors.getHexMsg("&7Which Player Should Use To mine"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(rstring)));


        // getInt returns 0 when Tool_Damage is unset. The slot 28 prompt saves the value as a
        // long, and getInt still reads it.
        emenu.setItem(28, InvUtils.createItemStacks(Material.ANVIL, StaticColors.getHexMsg("&#9370dbAdd Extra Tool Damage"), StaticColors.getHexMsg("&7Change How Much Durability An Item "), StaticColors.getHexMsg("&7Loses On Breaking This Block"), StaticColors.getHexMsg("&7Current : &e" + "[" + yml.getInt(e + "Tool_Damage") + "]")));


        // Commands load as chains. Each inner list is one chain and becomes one lore line with its
        // commands joined by " > ", so a chain of commands a and b shows as "a > b".
        List<List<BlockCommands>> bc = BlockCommands.LoadCommands(yml, name1);
        List<String> bcstring = new ArrayList<>();
        for (List<BlockCommands> group : bc) {
            List<String> groupStrings = new ArrayList<>();
            for (BlockCommands c : group) {
                groupStrings.add(c.toString());
            }
            bcstring.add(String.join(" > ", groupStrings));
        }
        emenu.setItem(30, InvUtils.createItemStacks(Material.COMMAND_BLOCK_MINECART, StaticColors.getHexMsg("&#9370dbAdd Commands"), StaticColors.getHexMsg("&7Add A List Of Commands "), StaticColors.getHexMsg("&7Which Runs When Player Mines The Block"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(bcstring)));

        List<BreakSounds> bs = BreakSounds.LoadSounds(yml, name1);
        List<String> bcsstring = new ArrayList<>();
        bs.forEach(c -> bcsstring.add(c.toString()));
        emenu.setItem(32, InvUtils.createItemStacks(Material.MUSIC_DISC_11, StaticColors.getHexMsg("&#9370dbCustomize Block Break Sounds"), StaticColors.getHexMsg("&7Add Custom Minecraft Sounds "), StaticColors.getHexMsg("&7Which Play When Player Mines The Block"), StaticColors.getHexMsg("&7Current : "), InvUtils.LiToStr(bcsstring)));


        // Shown as stored, so a stored 2.5 is shown as 2.5; an unset reward as 0.
        emenu.setItem(14, InvUtils.createItemStacks(Material.EMERALD, StaticColors.getHexMsg("&#9370dbCustomize Money Rewards"), StaticColors.getHexMsg("&7Give Players Money On Mining"), StaticColors.getHexMsg("&7Requires [ Vault & A Economy Plugin ]"), StaticColors.getHexMsg("&7Current : &e" + "[" + yml.get(e + "Money_Reward", 0) + "]")));



        // One placeholder stack is shared by slots 34, 37, 39, 41 and 43, none of which has a case
        // in the click handler.
        ItemStack Coming_Soon = InvUtils.createItemStacks(Material.BARRIER,StaticColors.getHexMsg(  "&7Coming Soon"), StaticColors.getHexMsg("&7Join Our Discord"), StaticColors.getHexMsg("&7Suggest Your Ideas"));
        emenu.setItem(34, Coming_Soon);
        emenu.setItem(37, Coming_Soon);
        emenu.setItem(39, Coming_Soon);
        emenu.setItem(41, Coming_Soon);
        emenu.setItem(43, Coming_Soon);

        // Frame panes have an empty name and lore. Slot 45 and the setting slots are left out of
        // this list, so the frame never overwrites them.
        ItemStack frame = InvUtils.createItemStacks(Material.PURPLE_STAINED_GLASS_PANE, "", "", "");
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 49, 48, 50, 51, 52}) {
            emenu.setItem(i, frame);
        }

        return emenu;
    }


    /**
     * Receives every inventory click but returns at once unless the view title, after translating
     * & codes, equals the menu title. Slot 45 is the only source of state: its display name gives
     * the config key and its LocalizedName tag gives the file key, so the handler relies on that
     * slot holding the tagged icon.
     */
    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        // The click is cancelled before any other check, so every click in this menu, on the frame
        // or on a setting, leaves the items in place. The switch below then decides whether
        // anything else happens.
        event.setCancelled(true);
        // Clicks on these frame slots stop after the cancel. Raw slots count from the top
        // inventory, so 0 to 53 are the menu and higher numbers are the player's own inventory.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 18, 27, 17, 26, 35, 46, 47, 48, 49, 50, 51, 52})
            if (event.getRawSlot() == i) return;
        // Clicks on empty slots do nothing.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;


        // blockname is the plural config key, name1 the name as shown on the item
        String blockname = InvUtils.extractStr(event.getInventory().getItem(45).getItemMeta().getDisplayName());
        blockname = InvUtils.getPluralCrop(blockname);
        String name1 = InvUtils.extractStr(event.getInventory().getItem(45).getItemMeta().getDisplayName());

        // rname is the tag that emenu stored on the icon, and it is the key into
        // BlockSettings.blocksettings.
        String rname = LocalizedName.get(Objects.requireNonNull(event.getInventory().getItem(45)));


        File file = BlockSettings.blocksettings.get(rname);

        // The YAML is reloaded from disk on each click. The anvil prompts and ListInput calls
        // below all receive this one instance, and the prompts save it when the player confirms.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);


        // Built from the plural key, so it matches the prefix that emenu reads.
        String e = "Materials." + blockname + ".";
        Player player = (Player) event.getWhoClicked();
        // Slots without a case, such as 45 and the placeholders, do nothing beyond the cancel.
        switch (event.getRawSlot()) {
            case 10:

                // Flips the stored flag. An unset key reads as false, so the first click writes
                // true.
                yml.set(e + "Enabled", !yml.getBoolean(e + "Enabled"));
                try {
                    yml.save(file);
                } catch (IOException ex) {
                    // A failed save is rethrown unchecked, and the menu is not reopened.
                    throw new RuntimeException(ex);
                }
                // Reopens a menu built from the same yml, so the lore shows the new value at once.
                player.openInventory(emenu(player, yml, name1, file, rname));
                break;


            case 12:
                // Anvil prompt for the delay; the text field starts with an example of the
                // accepted formats.
                new AnvilGUI.Builder()
                        .onClose(stateSnapshot -> player.sendMessage("Closed Inventory"))
                        .onClick((slot, stateSnapshot) -> {
                            // Only react to a click on the output slot
                            if (slot != AnvilGUI.Slot.OUTPUT) {
                                // An empty action list leaves the anvil open and does nothing.
                                return Collections.emptyList();
                            }
                            String text = stateSnapshot.getText();
                            try {
                                // Parse the input with Range.parseRangeString
                                List<Range> ranges = Range.parseRangeString(text);

                                // If no range can be read, the player is told and the anvil stays
                                // open for another try.
                                if (ranges.isEmpty()) {
                                    stateSnapshot.getPlayer().sendMessage("Invalid range input.");
                                    return Collections.emptyList();
                                }


                                List<String> serialized = new ArrayList<>();
                                for (Range r : ranges) {
                                    serialized.add(r.toString());
                                }
                                // Delay is replaced by the whole list, with one string per parsed
                                // range.
                                yml.set(e + "Delay", serialized);
                                yml.save(file);

                            } catch (IOException ioException) {
                                // On a failed save, the anvil stays open and the menu is not
                                // rebuilt.
                                stateSnapshot.getPlayer().sendMessage("Could not save file.");
                                ioException.printStackTrace();
                                return Collections.emptyList();
                            }
                            // Closes the anvil and opens a menu rebuilt from the saved yml; slots
                            // 14, 16 and 28 end with the same close-and-reopen response.
                            EditMenu bb = new EditMenu(main);
                            return Arrays.asList(AnvilGUI.ResponseAction.close(),
                                    AnvilGUI.ResponseAction.openInventory(bb.emenu(player, yml, name1, file, rname)));
                        })
                        .text("5 or 5-8 or 1,4-6") // placeholder explaining supported formats
                        .title("Enter Delay(s)")
                        .plugin(Ultimate_BlockRegeneration.pl)
                        .open(player);
                break;

            case 14:
                // Anvil prompt for the money reward, which accepts decimals.
                new AnvilGUI.Builder()
                        .onClose(stateSnapshot -> player.sendMessage("Closed Inventory"))
                        .onClick((slot, stateSnapshot) -> {
                            // Only react to a click on the output slot
                            if (slot != AnvilGUI.Slot.OUTPUT) {
                                return Collections.emptyList();
                            }
                            String text = stateSnapshot.getText();
                            try {
                                double i = 0;
                                // The text is parsed here first. A non-number throws to the outer
                                // catch before anything is saved, so the inner parse below always
                                // succeeds.
                                if (Double.parseDouble(text) >= 0) {
                                    try {
                                        i = Double.parseDouble(text);
                                    } catch (NumberFormatException w) {
                                        Messages.warn("Invalid Input");
                                    }

                                    // Stored as a double, so "2.5" is saved as 2.5 and "0" as 0.0.
                                    yml.set(e + "Money_Reward",  i   );
                                    yml.save(file);
                                } else {
                                    // A negative value such as -1 is not saved, but the menu still
                                    // reopens below with the old value.
                                    stateSnapshot.getPlayer().sendMessage("Intergers Only");
                                }
                            } catch (NumberFormatException w) {
                                // Text such as "abc" lands here: Messages.warn is called and the
                                // player is told, then execution falls through and the menu
                                // reopens unchanged.
                                Messages.warn("Invalid Input");
                                stateSnapshot.getPlayer().sendMessage("Intergers Only");
                            } catch (IOException ioException) {
                                // A failed save is rethrown unchecked, so the close-and-reopen
                                // response below is not returned.
                                throw new RuntimeException(ioException);
                            }

                            EditMenu bb = new EditMenu(main);
                            return Arrays.asList(AnvilGUI.ResponseAction.close(),
                                    AnvilGUI.ResponseAction.openInventory(bb.emenu(player, yml, name1, file, rname)));
                        })
                        .text("Numbers Only") // place holder
                        .title("Enter Money Rewards")
                        .plugin(Ultimate_BlockRegeneration.pl)
                        .open(player);
                break;


            case 16:

                // Anvil prompt for the XP drop ranges, which are stored the same way as Delay.
                new AnvilGUI.Builder()
                        .onClose(stateSnapshot -> player.sendMessage("Closed Inventory"))
                        .onClick((slot, stateSnapshot) -> {
                            // Only react to a click on the output slot
                            if (slot != AnvilGUI.Slot.OUTPUT) {
                                return Collections.emptyList();
                            }
                            String text = stateSnapshot.getText();
                            try {
                                List<Range> ranges = Range.parseRangeString(text);
                                // An empty parse result keeps the anvil open and shows a format
                                // hint.
                                if (ranges.isEmpty()) {
                                    stateSnapshot.getPlayer().sendMessage("Invalid range format. Use e.g., 5-10 or 8.");
                                    return Collections.emptyList();
                                }

                                // Store each range in its string form
                                List<String> formattedRanges = new ArrayList<>();
                                for (Range range : ranges) {
                                    formattedRanges.add(range.toString());
                                }

                                // Drop_Xp becomes a list of range strings, replacing any earlier
                                // value.
                                yml.set(e + "Drop_Xp", formattedRanges);
                                yml.save(file);

                            } catch (NumberFormatException numberFormatException) {
                                // A number error keeps the anvil open here, whereas the money and
                                // tool-damage prompts reopen the menu after one.
                                stateSnapshot.getPlayer().sendMessage("Invalid number format.");
                                return Collections.emptyList();
                            } catch (IOException ioException) {
                                throw new RuntimeException(ioException);
                            }

                            EditMenu bb = new EditMenu(main);
                            return Arrays.asList(AnvilGUI.ResponseAction.close(),
                                    AnvilGUI.ResponseAction.openInventory(bb.emenu(player, yml, name1, file, rname)));
                        })
                        .text("5-10 or 8") // place holder
                        .title("Enter Xp Drop Range")
                        .plugin(Ultimate_BlockRegeneration.pl)
                        .open(player);

                break;
            case 19:
                // Replace and delay blocks are edited in PreRDMenu. Both slots pass the shown name
                // and the plural key; the last argument is R here and D for slot 21.
                player.openInventory(PreRDMenu.rdmenu(player, name1, blockname, rname, "R"));
                break;
            case 21:
                player.openInventory(PreRDMenu.rdmenu(player, name1, blockname, rname, "D"));
                break;
            case 23:
                // The current drops are passed as strings to ListInput.DropName, together with the
                // plugin, file, yml, the Drops key and a format hint for the player.
                ListInput dd = new ListInput();
                List<Drops> drops = Drops.LoadDropList(yml, blockname);
                List<String> droplist = new ArrayList<>();
                drops.forEach(c -> droplist.add(c.toString()));
                // §7 is already a section-sign colour code, so the second line of the hint shows
                // in grey without any translation.
                String format = "Drops ; Chance ; Enchantment_Required\n§7Only [ Silktouch | Fortune1 | Fortune2 | Fortune3 ] Supported";
                dd.DropName(main, droplist, Ultimate_BlockRegeneration.pl, player, blockname, rname, file, yml, "Drops", format);
                // Each ListInput case closes this menu after the list has been passed on.
                player.closeInventory();

                break;
            case 25:
                // Required tools are passed as the raw strings stored under Req_Tools.
                List<String> rstring = yml.getStringList("Materials." + blockname + ".Req_Tools");
                ListInput lx = new ListInput();
                lx.DropName(main, rstring, Ultimate_BlockRegeneration.pl, player, blockname, rname, file, yml, "Req_Tools", "toolname (For custom tools [/regen item create]");
                player.closeInventory();
                break;
            case 28:
                // Anvil prompt for extra tool damage; only whole numbers get through.
                new AnvilGUI.Builder()
                        .onClose(stateSnapshot -> player.sendMessage("Closed Inventory"))
                        .onClick((slot, stateSnapshot) -> {
                            // Only react to a click on the output slot
                            if (slot != AnvilGUI.Slot.OUTPUT) {
                                return Collections.emptyList();
                            }
                            String text = stateSnapshot.getText();
                            try {
                                long i = 0;
                                // Integer.parseInt rejects decimals and values outside the int
                                // range, so "1.5" or "3000000000" go to the outer catch, and the
                                // inner parse cannot fail.
                                if (Integer.parseInt(text) >= 0) {
                                    try {
                                        i = Integer.parseInt(text);
                                    } catch (NumberFormatException w) {
                                        Messages.warn("Invalid Input");
                                    }
                                    // Saved as a long; emenu reads it back with getInt.
                                    yml.set(e + "Tool_Damage", i);
                                    yml.save(file);
                                } else {
                                    // Negative numbers are refused without saving, and the menu
                                    // reopens below.
                                    stateSnapshot.getPlayer().sendMessage("Intergers Only");
                                }
                            } catch (NumberFormatException w) {
                                Messages.warn("Invalid Input");
                                stateSnapshot.getPlayer().sendMessage("Intergers Only");
                            } catch (IOException ioException) {
                                throw new RuntimeException(ioException);
                            }

                            EditMenu bb = new EditMenu(main);
                            return Arrays.asList(AnvilGUI.ResponseAction.close(),
                                    AnvilGUI.ResponseAction.openInventory(bb.emenu(player, yml, name1, file, rname)));
                        })
                        .text("Numbers Only") // place holder
                        .title("Enter Extra Tool Damage")
                        .plugin(Ultimate_BlockRegeneration.pl)
                        .open(player);

                break;
            case 30:
                ListInput l = new ListInput();
                // Chains are rebuilt into the same "a > b" lines that emenu shows, so ListInput
                // starts from the current list; the hint explains the " > " chaining syntax.
                List<List<BlockCommands>> bc = BlockCommands.LoadCommands(yml, blockname);
                List<String> bcstring = new ArrayList<>();
                for (List<BlockCommands> group : bc) {
                    List<String> groupStrings = new ArrayList<>();
                    for (BlockCommands c : group) {
                        groupStrings.add(c.toString());
                    }
                    bcstring.add(String.join(" > ", groupStrings));
                }

                l.DropName(main, bcstring, Ultimate_BlockRegeneration.pl, player, blockname, rname, file, yml, "Commands",
                        "\nSimple Usage \n[Console / Player] ; cmd ; chance(0.1-1.0) \n\nCommand Chaining \n[Console / Player] ; cmd > [Console / Player] ; cmd ");
                player.closeInventory();
                break;

            case 32:
                ListInput ll = new ListInput();
                // Sounds are passed on the same way as drops, under the Sounds key and with a hint
                // giving the field order.
                List<BreakSounds> bs = BreakSounds.LoadSounds(yml, blockname);
                List<String> bcsstring = new ArrayList<>();
                bs.forEach(c -> bcsstring.add(c.toString()));
                ll.DropName(main, bcsstring, Ultimate_BlockRegeneration.pl, player, blockname, rname, file, yml, "Sounds", "Sound ; volume ; pitch");
                player.closeInventory();
                break;
            case 53:
                // Although the slot is labelled close, it goes back to BlockMenu at page 1 using
                // the same yml and rname.
                BlockMenu b = new BlockMenu(main);
                player.openInventory(b.blockmenu(player, 1, yml, rname));
                break;
        }

    }
}
