/*
 * mainmenu builds a 27-slot menu framed in purple panes, with buttons in slots 10 to 15 and a
 * close button in 26. oninvcclick recognises the menu by its title, cancels every click so no item
 * can be taken, and dispatches on the raw slot to open another menu or start the prefix chat
 * input. The static helpers frame, slot and inner describe the 54-slot layout that other menus
 * share: a pane border with 28 inner entry slots.
 */
package org.talberex.ultimate_blockregeneration.inventory;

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
import org.talberex.ultimate_blockregeneration.chatinputs.PrefixInput;
import org.talberex.ultimate_blockregeneration.inventory.addtree.AddMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.BlockMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.RegionSelectionMenu;
import org.talberex.ultimate_blockregeneration.inventory.maintree.SupportGui;
import org.talberex.ultimate_blockregeneration.inventory.maintree.ToggleMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

/**
 * Menu opened by /regen menu; each button leads to one of the other menus. frame, slot and inner
 * are shared by the menus that list entries in the inner slots of a 54-slot inventory.
 */
public class MainMenu implements Listener {
    Ultimate_BlockRegeneration main;
    /**
     * The same string is the inventory title and what oninvcclick compares titles against, so both
     * always change together.
     */
    static String name = StaticColors.getHexMsg("&#cf8ff7&lMain Menu");

    public MainMenu(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    public Inventory mainmenu(Player player) {
        // Three rows, so frame leaves slots 10 to 16 free, and the buttons fill 10 to 15.
        Inventory m = Bukkit.createInventory(player, 27, name);
        frame(m, 27, Material.PURPLE_STAINED_GLASS_PANE);
        m.setItem(10, InvUtils.createItemStacks(Material.CLOCK, StaticColors.getHexMsg("&#cf8ff7Toggle Menu"), "§7Switch plugin settings on or off"));
        // The current prefix is read when the menu is built, so an open menu does not show a later
        // change.
        m.setItem(11, InvUtils.createItemStacks(Material.PAPER, StaticColors.getHexMsg("&#cf8ff7Change Prefix"), "§7Type the new prefix in chat", "§7Current : " + StaticColors.getHexMsg(ConfigManager.Get("prefix"))));
        m.setItem(12, InvUtils.createItemStacks(Material.STONE_AXE, StaticColors.getHexMsg("&#cf8ff7Regions"), "§7Edit the settings of a region"));
        m.setItem(13, InvUtils.createItemStacks(Material.BEDROCK, StaticColors.getHexMsg("&#cf8ff7Global Blocks"), "§7Edit the blocks of materials.yml"));
        m.setItem(14, InvUtils.createItemStacks(Material.NETHER_STAR, StaticColors.getHexMsg("&#cf8ff7Add Blocks"), "§7Add blocks to a block list"));
        m.setItem(15, InvUtils.createItemStacks(Material.EMERALD, StaticColors.getHexMsg("&#cf8ff7Support"), "§7Discord, wiki and premium links"));
        m.setItem(26, InvUtils.createItemStacks(Material.BARRIER, "§cClose |  Exit", "", "§7Closes the current GUI"));
        return m;
    }

    /**
     * Fills the border of a menu of the given size; buttons are set after it and replace panes.
     */
    public static void frame(Inventory inv, int size, Material pane) {
        // The name holds only the bold code, so the panes show no visible name.
        ItemStack frame = InvUtils.createItemStacks(pane, "§l", "", "");
        for (int i = 0; i < size; i++) {
            // A slot is border when it is in the first row, the last row, column 0 or column 8.
            // For size 27 that means 0 to 8, 18 to 26, and slots 9 and 17.
            if (i < 9 || i >= size - 9 || i % 9 == 0 || i % 9 == 8) inv.setItem(i, frame);
        }
    }

    /**
     * Slot of the n-th inner entry (0-27) of a 54-slot menu: 10-16, 19-25, 28-34, 37-43.
     */
    public static int slot(int n) {
        // Seven entries per row, each row 9 slots apart. For example, n = 7 gives 10 + 9 + 0 = 19,
        // and n = 27 gives 10 + 27 + 6 = 43. Callers stop at 28 entries because n = 28 would land
        // in the bottom frame row.
        return 10 + n / 7 * 9 + n % 7;
    }

    public static boolean inner(int s) {
        // These are exactly the slots slot() can return for 0 to 27. The bounds cut off the top
        // and bottom rows and any negative raw slot, such as a click outside the window.
        return s > 9 && s < 44 && s % 9 != 0 && s % 9 != 8;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        // name already holds translated colour codes, so the title is translated the same way
        // before the comparison.
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        // Cancelling first blocks clicks on panes, empty slots and the player's own inventory
        // alike.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        switch (event.getRawSlot()) {
            case 10:
                player.openInventory(new ToggleMenu().togglemenu(player));
                break;
            case 11:
                // The menu closes after the prefix input starts, so the player can type in chat.
                new PrefixInput().DropName(main, player, main);
                player.closeInventory();
                break;
            case 12:
                player.openInventory(new RegionSelectionMenu(main).regionmenu(player));
                break;
            case 13:
                // The global materials file is reloaded from disk and shown from page 1, with
                // "global" as the back target.
                player.openInventory(new BlockMenu(main).blockmenu(player, 1, YamlConfiguration.loadConfiguration(BlockSettings.blocksettings.get("global")), "global"));
                break;
            case 14:
                player.openInventory(new AddMenu().addmenu(player));
                break;
            case 15:
                player.openInventory(SupportGui.openSupportGui(player));
                break;
            case 26:
                player.closeInventory();
                break;
        }
    }
}
