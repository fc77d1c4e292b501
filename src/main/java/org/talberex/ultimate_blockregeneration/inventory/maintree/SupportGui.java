/*
 * Builds a 27-slot support menu with three information items in slots 11, 13 and 15, and answers a
 * click on one of them by sending text to the player. Slot 11 sends a fixed message directly,
 * while slots 13 and 15 call the matching handlers of a new LampCommands. The menu stays open
 * after each message because no case closes it.
 */
package org.talberex.ultimate_blockregeneration.inventory.maintree;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.talberex.ultimate_blockregeneration.LampCommands;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;

/**
 * Support menu (/regen help thanks, main menu): each item sends the same text as the matching
 * /regen command.
 */
public class SupportGui implements Listener {
    static String name = StaticColors.getHexMsg("&#cf8ff7&lSupport Menu");

    /**
     * Static, so any caller can build the menu without an instance; clicks are only handled by an
     * instance registered as a listener.
     */
    public static Inventory openSupportGui(Player player) {
        Inventory inv = Bukkit.createInventory(player, 27, name);
        MainMenu.frame(inv, 27, Material.PURPLE_STAINED_GLASS_PANE);
        inv.setItem(11, InvUtils.createItemStacks(Material.PAPER, StaticColors.getHexMsg("&#cf8ff7Discord"), "§7Support and community", "§7Click for the link"));
        inv.setItem(13, InvUtils.createItemStacks(Material.CLOCK, StaticColors.getHexMsg("&#cf8ff7Wiki"), "§7How to use the plugin", "§7Click for the link"));
        inv.setItem(15, InvUtils.createItemStacks(Material.EMERALD, StaticColors.getHexMsg("&#cf8ff7Premium"), "§7More regions and features", "§7Click for the link"));
        return inv;
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event) {
        if (!ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) return;
        // Cancelled before the switch, so the items cannot be taken, and a click on any slot other
        // than 11, 13 or 15 does nothing more.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        switch (event.getRawSlot()) {
            // The fixed text uses & codes, which Messages.sendMessage receives as written.
            case 11:
                // Same text as /regen discord-support, which needs a command actor.
                Messages.sendMessage(player, "&6----------------------------\n" +
                        "&b  Need help or want to chat with the community?\n" +
                        "&b  Join our Discord server for support and fun!\n" +
                        "&a  Click here: &9http://discord.regen.example\n" +
                        "&6----------------------------", 2);
                break;
            // Each click creates a fresh LampCommands and calls its handler with the clicking
            // player.
            case 13:
                // /regen wiki
                new LampCommands().wiki(player);
                break;
            case 15:
                // /regen premium
                new LampCommands().sc(player);
                break;
        }
    }
}
