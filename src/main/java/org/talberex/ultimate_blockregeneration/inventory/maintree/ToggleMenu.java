/*
 * Shows the plugin's global on/off settings as a chest of buttons and flips one setting per click.
 * togglemenu reads each flag from the YamlConfiguration taken from ConfigManager.ConfigFile and
 * prints its status in the lore, so a built menu only reflects the values at that moment. The
 * click handler cancels every click and negates the flag for the clicked slot. It then passes the
 * config to ConfigManager.update and opens a fresh ToggleMenu to redraw the status. The
 * placeholder slots send a clickable chat invite, slot 53 opens MainMenu, and every handled slot
 * ends with LampCommands.reload.
 */
package org.talberex.ultimate_blockregeneration.inventory.maintree;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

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
import org.talberex.ultimate_blockregeneration.LampCommands;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class ToggleMenu implements Listener{
    /**
     * Built from a hex colour code through StaticColors; the handler matches the view title
     * against this value after translating & codes, so the two must stay identical.
     */
    final String name = StaticColors.getHexMsg("&#cf8ff7§lToggle Menu");
    /**
     * Holds the object ConfigManager.ConfigFile referred to when this instance was made; the
     * handler's set calls change that object directly.
     */
    YamlConfiguration config = ConfigManager.ConfigFile;

    public Inventory togglemenu(Player player) {
        // Each status line is evaluated once, here, so the handler reopens a new menu after every
        // toggle. The button slots 11, 13, 15, 20, 22, 24, 29, 31 and 33 must match the case
        // labels in oninvcclick.
        Inventory togglemenu = Bukkit.createInventory(player, 54, name);

        // Enable / Disable
        togglemenu.setItem(11, InvUtils.createItemStacks(Material.GREEN_WOOL,
                StaticColors.getHexMsg("&#cf8ff7Enable / Disable"),
                "§7Toggle plugin activation.",
                "§7Click to toggle plugin state.",
                "",
                "§eStatus: " + (config.getBoolean("Block_Regen") ? "§aEnabled" : "§cDisabled")));

        // Drop to Inventory
        togglemenu.setItem(13, InvUtils.createItemStacks(Material.CHEST_MINECART,
                StaticColors.getHexMsg("&#cf8ff7Drop To Inventory"),
                "§7Drops go to inventory.",
                "§7Else, they drop on block location.",
                "",
                "§eStatus: " + (config.getBoolean("Drop_To_Inv") ? "§aEnabled" : "§cDisabled")));

        // Update Checker
        togglemenu.setItem(22, InvUtils.createItemStacks(Material.CLOCK,
                StaticColors.getHexMsg("&#cf8ff7Update Checker"),
                "§7Checks for updates and notifies ops.",
                "§7Updates plugin on join & console.",
                "",
                "§eStatus: " + (config.getBoolean("Update_Checker") ? "§aEnabled" : "§cDisabled")));

        // Send Messages
        togglemenu.setItem(24, InvUtils.createItemStacks(Material.PAPER,
                StaticColors.getHexMsg("&#cf8ff7Message Language"),
                "§7Enable or disable messages.",
                "",
                "§eStatus: " + (config.getBoolean("Send_Messages") ? "§aEnabled" : "§cDisabled")));

        // Regen As Seed
        togglemenu.setItem(15, InvUtils.createItemStacks(Material.WHEAT_SEEDS,
                StaticColors.getHexMsg("&#cf8ff7Regenerate As A Seed"),
                "§7Crops regenerate as seeds.",
                "§7Seed growth depends on TPS.",
                "",
                "§eStatus: " + (config.getBoolean("Regen_As_Seed") ? "§aEnabled" : "§cDisabled")));

        // Allow Block Place
        togglemenu.setItem(20, InvUtils.createItemStacks(Material.COBBLESTONE,
                StaticColors.getHexMsg("&#cf8ff7Allow Block Placement"),
                "§7Enable Block Placement",
                "§7Allow players to place blocks",
                "",
                "§eStatus: " + (config.getBoolean("Allow_Block_Place") ? "§aEnabled" : "§cDisabled")));

        // Message Combo
        togglemenu.setItem(29, InvUtils.createItemStacks(Material.PAINTING,
                StaticColors.getHexMsg("&#cf8ff7Message Combo"),
                "§7Combine same message",
                "§7With a delay of 5s",
                "",
                "§eStatus: " + (config.getBoolean("Message_Combo") ? "§aEnabled" : "§cDisabled")));

        // Money Bubble
        togglemenu.setItem(31, InvUtils.createItemStacks(Material.PAPER,
                StaticColors.getHexMsg("&#cf8ff7Money Bubble"),
                "§7Money Message will be floating in air",
                "§7for 3s",
                "",
                "§eStatus: " + (config.getBoolean("Money_Bubble") ? "§aEnabled" : "§cDisabled")));

        // Regen Crop Animation
        togglemenu.setItem(33, InvUtils.createItemStacks(Material.CLOCK,
                StaticColors.getHexMsg("&#cf8ff7Crop Regen Animation"),
                "§7Crop regenerates with animation",
                "§7When Regen as Seed is Disabled",
                "§7",
                "§eStatus: " + (config.getBoolean("Regen_Crop_Animation") ? "§aEnabled" : "§cDisabled")));

        // Player Head
        togglemenu.setItem(45, InvUtils.createItemStacks(Material.PLAYER_HEAD,
                "§e" + player.getName(),
                "",
                StaticColors.getHexMsg("&#cf8ff7A Super Cool Guy")));

        // Exit Button
        togglemenu.setItem(53, InvUtils.createItemStacks(Material.BARRIER,
                "§cClose |  Exit",
                "",
                "§7Closes the current GUI"));

        // One placeholder stack is reused for slots 38, 40 and 42, and the handler answers all
        // three with the same chat invite.
        ItemStack Coming_Soon = InvUtils.createItemStacks(Material.BARRIER,
                StaticColors.getHexMsg("&#cf8ff7Coming Soon"),
                "§7Join our Discord for Updates!",
                "§7Share Your Ideas with Us!");

        togglemenu.setItem(38, Coming_Soon);
        togglemenu.setItem(40, Coming_Soon);
        togglemenu.setItem(42, Coming_Soon);

        togglemenu.setItem(38, Coming_Soon);

        ItemStack frame = InvUtils.createItemStacks(Material.PURPLE_STAINED_GLASS_PANE, "§l", "", "");
        // Unlike the drop menus, this frame covers slot 49, and leaves 45 for the player head and
        // 53 for the exit button.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 46, 47, 48, 49, 50, 51, 52}) {
            togglemenu.setItem(i, frame);
        }

        return togglemenu;
    }

    /**
     * Returns the negation of its argument: true gives false, false gives true.
     */
    boolean toggle(boolean in){
        if(in){
            return false;
        } else {
            return true;
        }
    }

    @EventHandler
    public void oninvcclick(InventoryClickEvent event){
        if (ChatColor.translateAlternateColorCodes('&', event.getView().getTitle()).equals(name)) {
            // Every click in this view is cancelled, including clicks in the player's own
            // inventory, so no item can be taken or placed.
            event.setCancelled(true);
            Player player = (Player) event.getWhoClicked();
            // Raw slot numbers 0 to 53 match the setItem slots used in togglemenu.
            switch (event.getRawSlot()) {
                case 11:
                    // getBoolean yields false for a key that is absent and has no default, so the
                    // first click on a missing key stores true.
                    config.set("Block_Regen", toggle(config.getBoolean("Block_Regen")));
                    // The config is passed to ConfigManager.update before the menu is rebuilt; the
                    // same three steps repeat for each toggle case below.
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 13:
                    config.set("Drop_To_Inv", toggle(config.getBoolean("Drop_To_Inv")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 15:
                    config.set("Regen_As_Seed", toggle(config.getBoolean("Regen_As_Seed")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 20:
                    config.set("Allow_Block_Place", toggle(config.getBoolean("Allow_Block_Place")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 22:
                    config.set("Update_Checker", toggle(config.getBoolean("Update_Checker")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 24:
                    config.set("Send_Messages", toggle(config.getBoolean("Send_Messages")));
                    ConfigManager.update(config);
                    // Messages are loaded again after Send_Messages flips, before the menu is
                    // reopened.
                    Messages.loadMessages(FileManager.main);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 29:
                    config.set("Message_Combo", toggle(config.getBoolean("Message_Combo")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 31:
                    config.set("Money_Bubble", toggle(config.getBoolean("Money_Bubble")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                case 33:
                    config.set("Regen_Crop_Animation", toggle(config.getBoolean("Regen_Crop_Animation")));
                    ConfigManager.update(config);
                    player.openInventory(new ToggleMenu().togglemenu(player));
                    break;
                // A multi-label case, valid from Java 14, for the three placeholder slots.
                case 38,40,42:
                    // The empty parent carries the click event, and the four styled parts are
                    // added to it as extras that inherit it, so clicking anywhere on the line
                    // opens the link.
                    TextComponent discordMessage = new TextComponent();
                    TextComponent part1 = new TextComponent("➤ ");
                    part1.setColor(ChatColor.GOLD.asBungee());
                    part1.setBold(true);

                    TextComponent part2 = new TextComponent("Click to join our discord ");
                    part2.setColor(ChatColor.BLUE.asBungee());
                    part2.setBold(true);

                    TextComponent part3 = new TextComponent("and ");
                    part3.setColor(ChatColor.WHITE.asBungee());

                    TextComponent part4 = new TextComponent("send your suggestions!");
                    part4.setColor(ChatColor.GREEN.asBungee());
                    part4.setBold(true);

                    discordMessage.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://discord.example/"));
                    discordMessage.addExtra(part1);
                    discordMessage.addExtra(part2);
                    discordMessage.addExtra(part3);
                    discordMessage.addExtra(part4);

                    // Sent through the Spigot API, because a component message cannot go through
                    // the plain string sendMessage.
                    player.spigot().sendMessage(discordMessage);
                    break;
                // The exit slot opens the main menu for this player rather than only closing the
                // view.
                case 53:
                    MainMenu m = new MainMenu(FileManager.main);
                    player.openInventory(m.mainmenu(player));
                    break;
                default:
                    // Clicks on the frame, the head, empty slots or the player's inventory return
                    // here and skip the reload below.
                    return;
            }
            // Runs after every handled slot, including the chat invite and the switch to the main
            // menu.
            LampCommands.reload();
        }
    }
}
