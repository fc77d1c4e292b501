/*
 * Implements the /regen command tree with the Lamp command framework: each annotated method
 * handles one subcommand, checks its own permission and replies through Messages, chat or the
 * console log. Selection state lives in static WandEvent fields: pos1 and pos2 write them and
 * create reads them, so a region can only be created once both are set, and every player shares
 * the same pair. Region and item subcommands change files on disk and then call reload(), which
 * refreshes block maps, files, messages and stats in a fixed order. getRegionNames and
 * getItemNames read region and item keys straight from the YAML files.
 */
package org.talberex.ultimate_blockregeneration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.eventfunctions.BlockRegen;
import org.talberex.ultimate_blockregeneration.eventfunctions.events.BlockBreak;
import org.talberex.ultimate_blockregeneration.eventfunctions.events.WandEvent;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.maintree.SupportGui;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.placeholders.Stats;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

import revxrsal.commands.annotation.AutoComplete;
import revxrsal.commands.annotation.Command;
import revxrsal.commands.annotation.Subcommand;
import revxrsal.commands.bukkit.BukkitCommandActor;
import revxrsal.commands.bukkit.annotation.CommandPermission;

/**
 * Root command "regen": every subcommand needs regen.commands in addition to its own permission,
 * and bypass, menu and wand are offered as completions.
 */
@Command("regen")
@CommandPermission("regen.commands")
@AutoComplete("bypass | menu | wand")
public class LampCommands {

    @Subcommand("bypass")
    @CommandPermission("regen.bypass")
    public void bypass(Player sender) {
        // Toggles the sender's bypass state: if the player is already in the shared static list
        // they are removed, otherwise they are added, so repeating the command flips the state
        // back and forth.
        if (BlockBreak.playerList!=null&&BlockBreak.playerList.contains(sender)){
            BlockBreak.playerList.remove(sender);
            Messages.sendMessage(sender, "&cYou are no longer in bypass mode", 0);
        }else{
            // The shared list may still be null on first use, so it is created on demand before
            // the add.
            if (BlockBreak.playerList==null){
                BlockBreak.playerList = new ArrayList<>();
            }
            BlockBreak.playerList.add(sender);
            Messages.sendMessage(sender, "&aYou are now in bypass mode", 0);
        }
    }
    @Subcommand("help thanks")
    public void thx(Player sender) {

                // SupportGui builds the inventory, and this method only opens it for the sender.
                sender.openInventory(SupportGui.openSupportGui(sender));
    }

    @Subcommand("force")
    @CommandPermission("regen.force")
    public void force(BukkitCommandActor sender) {

        // For each pending regeneration task, runs its stored Runnable immediately on this thread
        // and then cancels the scheduled task, so the regeneration happens now rather than at its
        // scheduled time.
        for (BukkitTask bt:BlockRegen.Regenerating.keySet()){
            Runnable r = BlockRegen.Regenerating.get(bt);
            r.run();
            bt.cancel();
        }
        // The actor may be the console, which has no Player, so the confirmation goes to the log
        // in that case.
        if (sender.isPlayer()) {
            sender.getAsPlayer().sendMessage(ChatColor.GREEN + "Force Regen Started");
        }else{
            Messages.log(ChatColor.GREEN + "Force Regen Started");
        }
    }
    @Subcommand("wand")
    @CommandPermission("regen.wand")
    public void wand(Player player) {
        // Builds a single stone axe tagged with a yellow display name and custom model data; no
        // other property marks it out.
        ItemStack itemStack = new ItemStack(Material.STONE_AXE, 1);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + "REGEN WAND");
        meta.setCustomModelData(20);
        itemStack.setItemMeta(meta);

        // addItem returns the stacks that did not fit, keyed by argument index, so an empty map
        // means the wand went into the inventory.
        HashMap<Integer, ItemStack> l = player.getInventory().addItem(itemStack);

        // A full inventory leaves the wand in the leftover map, and it is then dropped at the
        // player's feet instead of being lost.
        if (!l.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), itemStack);
        }
    }
    @Subcommand("pos1")
    @CommandPermission("regen.pos")
    public void pos1(Player player) {
        // Overwrites the static selection corner with the player's current location; one pair of
        // corners is shared by every player, so another player's pos1 replaces this one.
        WandEvent.Mpos1 = player.getLocation();
        // Echoes the stored corner as block coordinates, with the configured prefix converted by
        // getHexMsg.
        player.sendMessage(StaticColors.getHexMsg(Ultimate_BlockRegeneration.instance.getConfig().getString("prefix")) +" " + ChatColor.WHITE + "pos1 =" + ChatColor.RED + "[" + ChatColor.YELLOW + "X=" + ChatColor.WHITE + WandEvent.Mpos1.getBlockX() + ChatColor.RED + "," + ChatColor.YELLOW + "Y=" + ChatColor.WHITE + WandEvent.Mpos1.getBlockY() + ChatColor.RED + "," + ChatColor.YELLOW + "Z=" + ChatColor.WHITE + WandEvent.Mpos1.getBlockZ() + ChatColor.RED + "]");
    }
    @Subcommand("pos2")
    @CommandPermission("regen.pos")
    public void pos2(Player player) {
        // Same as pos1 but for the second corner, which create also requires.
        WandEvent.Mpos2 = player.getLocation();
        player.sendMessage(StaticColors.getHexMsg(Ultimate_BlockRegeneration.instance.getConfig().getString("prefix")) + " " + ChatColor.WHITE + "pos2 =" + ChatColor.RED + "[" + ChatColor.YELLOW + "X=" + ChatColor.WHITE + WandEvent.Mpos2.getBlockX() + ChatColor.RED + "," + ChatColor.YELLOW + "Y=" + ChatColor.WHITE + WandEvent.Mpos2.getBlockY() + ChatColor.RED + "," + ChatColor.YELLOW + "Z=" + ChatColor.WHITE + WandEvent.Mpos2.getBlockZ() + ChatColor.RED + "]");

    }

    /**
     * Creates a region named by the argument from the two stored corners, after a region-count
     * limit and a duplicate-name check.
     */
    @Subcommand("create")
    @AutoComplete("region_name")
    @CommandPermission("regen.create")
    public void create(Player player, String name) {
        // Both corners must have been set with pos1/pos2 beforehand; if either is null the player
        // is asked to select them.
        if (WandEvent.Mpos1 != null && WandEvent.Mpos2 != null) {
            // nameFree stays true while no region has this name.
            Boolean nameFree = true;

            // Rejects only when more than five regions are loaded: with six existing regions the
            // command stops, while with five it proceeds and a sixth region is made.
            if (RegionManager.regions.keySet().size() > 5) {
                Messages.sendMessage(player, "&cYou have reached the limit to create regions. /regen premium for more info", 1);
                return;
            }
            // Name matching uses equals, so it is case-sensitive: "Mine" and "mine" count as
            // different regions.
            for (String rname : RegionManager.regions.keySet()) {
                if (rname.equals(name)) {
                    nameFree = false;
                    break;
                }
            }
            if (nameFree) {
                // Runs a fixed sequence: register the region files, reload the main config and
                // rebuild the region manager, create the region from the stored corners, reload
                // the files, rebuild the manager again, then run reload().
                RegionManager.regionregister(FileManager.RegionsYml, FileManager.main, FileManager.Regions);
                FileManager.main.reloadConfig();
                new RegionManager(FileManager.main);
                RegionManager.Regcreate(name, WandEvent.Mpos1, WandEvent.Mpos2, player, FileManager.main);
                FileManager.Reload(FileManager.main);
                new RegionManager(FileManager.main);
                reload();
            } else {
                // Reached when a loaded region already has this exact name; nothing is written.
                player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " File Already Exists");
            }
        } else {
            player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Please Select Pos1 & Pos2");
        }
    }

    @Subcommand("delete")
    @AutoComplete("@rdelete *")
    @CommandPermission("regen.delete")
    public void delete(Player player, String name) {

        RegionManager.Regdelete(name, player, FileManager.main);
        FileManager.deleteRegions(name);
        reload();
    }

    @Subcommand("wiki")
    @CommandPermission("regen.wiki")
    public void wiki(Player player) {
        // Sends the wiki link through Messages using message type 1.
        Messages.sendMessage(player, "&f&lWiki Link : &9http://wiki.regen.example", 1);
    }



        @Subcommand("item list")
        @CommandPermission("regen.item")
        public void itemlist(Player player) {
            // Reads items.yml fresh from disk on each call, so the list reflects the file rather
            // than any cached copy.
            File file = new File(FileManager.main.getDataFolder(), "items.yml");
            YamlConfiguration item = YamlConfiguration.loadConfiguration(file);
            Messages.sendMessage(player, "List of regen items", 0);
            // The empty path returns the root section; its top-level keys are the stored item
            // names, each sent on its own prefixed line.
            if (item.getConfigurationSection("") != null) {
                for (String key : item.getConfigurationSection("").getKeys(false)) {
                    player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " " + key);
                }
            }}
        @Subcommand("item create")
        @AutoComplete("name")
        @CommandPermission("regen.item")
        public void add(Player player, String name) {
            // Makes sure items.yml exists before loading it; an IOException while creating or
            // saving is rethrown unchecked and ends the command.
            File itemfile = new File(FileManager.main.getDataFolder(), "items.yml");
            if (!itemfile.exists()) {
                try {
                    itemfile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            YamlConfiguration itemyml = YamlConfiguration.loadConfiguration(itemfile);
            // Stores the main-hand item's serialized map under the given name, replacing any
            // earlier item saved under that name.
            itemyml.set(name, player.getInventory().getItemInMainHand().serialize());
            try {
                itemyml.save(itemfile);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Item Added");
            // Runs the shared reload after the save so the rest of the plugin picks up the new
            // items file.
            reload();
        }


        /**
         * Deletes a saved item by setting its key to null; an unknown name leaves the file
         * unchanged apart from being saved again.
         */
        @Subcommand("item delete")
        @AutoComplete("@idelete *")
        @CommandPermission("regen.item")
        public void del(Player player, String name) {
            // Creates items.yml when absent, so deleting from a fresh data folder still ends with
            // an existing file.
            File itemfile = new File(FileManager.main.getDataFolder(), "items.yml");
            if (!itemfile.exists()) {
                try {
                    itemfile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            YamlConfiguration itemyml = YamlConfiguration.loadConfiguration(itemfile);
            itemyml.set(name, null);
            try {
                itemyml.save(itemfile);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Item Deleted");
            reload();
        }


        @Subcommand("item get")
        @AutoComplete("name")
        @CommandPermission("regen.item")
        public void listed(Player player, String key) {
            // Loads items.yml and hands the player a copy of the stored item.
            File itemfile = new File(FileManager.main.getDataFolder(), "items.yml");
            YamlConfiguration itemsConfig = YamlConfiguration.loadConfiguration(itemfile);
            // A missing key stops the command with a message, before any section lookup is
            // attempted.
            if (!itemsConfig.contains(key)) {
                Messages.sendMessage(player, "This Item Doesnt Exist", 0);
                return;
            }
            // Rebuilds the ItemStack from the key's section values, the map that "item create"
            // wrote with serialize().
            ItemStack item = ItemStack.deserialize(itemsConfig.getConfigurationSection(key).getValues(false));
            player.getInventory().addItem(item);
            Messages.sendMessage(player, "You have Received Regen Item", 0);

        }

    @Subcommand("item give")
    @AutoComplete("player_name item_name")
    @CommandPermission("regen.item")
    public void listedd(BukkitCommandActor sender,Player given_to, String key) {
        File itemfile = new File(FileManager.main.getDataFolder(), "items.yml");
        YamlConfiguration itemsConfig = YamlConfiguration.loadConfiguration(itemfile);
        if (!itemsConfig.contains(key)) {
            // An unknown item is only reported when a player ran the command; from the console it
            // returns silently.
            if (sender.isPlayer()) {
                Messages.sendMessage(sender.getAsPlayer(), "This Item Doesnt Exist", 0);
            }
            return;
        }
        // Deserializes the stored item and adds it to the target's inventory, notifying the target
        // rather than the sender.
        ItemStack item = ItemStack.deserialize(itemsConfig.getConfigurationSection(key).getValues(false));
        given_to.getInventory().addItem(item);
        Messages.sendMessage(given_to, "You have Received Regen Item", 0);
    }
    @Subcommand("menu")
    @CommandPermission("regen.menu")
    public void mainMenu(Player player) {
        // Builds the main menu for the plugin and sets the static modified flag before opening the
        // inventory.
        MainMenu m = new MainMenu(FileManager.main);
        Ultimate_BlockRegeneration.modified=true;
        player.openInventory(m.mainmenu(player));
    }

    @Subcommand("reload")
    @CommandPermission("regen.reload")
    public void reloads(BukkitCommandActor sender) {
        // Reload runs before the confirmation, so the message is sent only once every reload step
        // has returned.
        reload();
        if (sender.isPlayer()){
            Messages.sendMessage(sender.getAsPlayer(), StaticColors.getHexMsg("&fPlugin Reloaded"), 0);
        }else{
            Messages.log("Plugin Reloaded");
        }
    }
    /**
     * Shared reload used after region and item changes: rebuilds block maps, reloads files and
     * then messages, and writes stats out before loading them back so stats held in memory are
     * saved before being re-read.
     */
    public static void reload() {
        RegenBlock.ReloadMaps();
        FileManager.Reload(FileManager.main);
        Messages.loadMessages(FileManager.main);
        Stats.saveOnShutdown();
        Stats.loadOnStartup();
    }
    @Subcommand("help Commands")
    @CommandPermission("regen.help")
    public void help(Player player) {

        // Sends the whole command list as one string whose lines are split by newlines and
        // coloured with section-sign codes.
        player.sendMessage("                  §e§lUltimate_BlockRegen                  \n" +
                "§f§l-------------------------------------------------------\n" +
                "§e/regen wand : §fGives Wand To Select Positions\n" +
                "§e/regen pos1 : §fSet 1st Position\n" +
                "§e/regen pos2 : §fSet 2nd Position\n" +
                "§e/regen create [name] : §fCreate New Region\n" +
                "§e/regen delete [name] : §fDelete Region\n" +
                "§e/regen reload : §fReloads The Plugin\n" +
                "§e/regen menu : §fOpens Editing Gui\n" +
                "§e/regen help : §fHelp Command\n" +
                "§e/regen version : §fShows Plugin Version\n" +
                "§e/regen item [create/delete/list] : §fCreate Items\n" +
                "§e/regen discord : §fSends Link Of Support Discord\n" +
                "§f§l-------------------------------------------------------\n" +
                "§eAvailable On SpigotMc, Made By Northwind Studio");

    }

    @Subcommand("help Permission")
    @CommandPermission("regen.help")
    public void helps(Player player) {
        // Sends the permission node of each admin command plus the per-region mining permission
        // pattern, as one multi-line string.
        player.sendMessage("                  §e§lUltimate_BlockRegen                  \n" +
                "                   §e§lAdmin Permissions                  \n" +
                "§f§l-------------------------------------------------------\n" +
                "§e/regen wand : §fregen.wand\n" +
                "§e/regen [pos1/pos2] : §fregen.pos2\n" +
                "§e/regen create [name] : §fregen.create\n" +
                "§e/regen delete [name] : §fregen.delete\n" +
                "§e/regen reload : §fregen.reload\n" +
                "§e/regen menu : §fregen.menu\n" +
                "§e/regen help : §fregen.help\n" +
                "§e/regen version : §fregen.version\n" +
                "§e/regen item [create/delete/list] : §fregen.item\n" +
                "§e/regen discord : §fregen.discord\n" +
                "§f§l-------------------------------------------------------\n" +
                "                   §e§lPlayer Permissions                  \n" +
                "§ePermission To Mine A Region : §fregen.region.[name]\n"+
                "§eAvailable On SpigotMc, Made By Northwind Studio");

    }

    @Subcommand("version")
    @CommandPermission("regen.version")
    public void version(BukkitCommandActor player) {
        if (player.isPlayer()) {
            Messages.sendMessage(player.getAsPlayer(), "Current version : " + FileManager.main.getDescription().getVersion(), 2);
        }else {
            Messages.log("Current version : " + FileManager.main.getDescription().getVersion());
        }
    }

    @Subcommand("discord-support")
    @CommandPermission("regen.discord")
    public void dc(BukkitCommandActor player) {
        // Player senders get the message through Messages with ampersand colour codes; the console
        // gets a plain log version.
        if (player.isPlayer()) {
            Messages.sendMessage(player.getAsPlayer(), "&6----------------------------\n" +
                    "&b  Need help or want to chat with the community?\n" +
                    "&b  Join our Discord server for support and fun!\n" +
                    "&a  Click here: &9http://discord.regen.example\n" +
                    "&6----------------------------", 2);
        }else {
            Messages.log("----------------------------\n" +
                    "  Need help or want to chat with the community?\n" +
                    "  Join our Discord server for support and fun!\n" +
                    "  Click here: &9http://discord.regen.example\n" +
                    "----------------------------");
        }
    }
    /**
     * Lists region names by reading regions.yml from disk and taking the top-level keys under
     * "Regions"; returns an empty list when that section is absent.
     */
    static List<String> getRegionNames() {
        List<String> regionNames = new ArrayList<>();
        File regionsFile = new File(FileManager.main.getDataFolder(), "regions.yml");
        FileConfiguration regionsYml = YamlConfiguration.loadConfiguration(regionsFile);
        if (regionsYml.contains("Regions")) {
            Set<String> regionKeys = regionsYml.getConfigurationSection("Regions").getKeys(false);
            regionNames.addAll(regionKeys);
        }

        return regionNames;
    }

    /**
     * Sends the premium information message; this subcommand declares no permission of its own
     * beyond the class-level one.
     */
    @Subcommand("premium")
    public void sc(Player player) {
        Messages.sendMessage(player, "\n" +
                "&e----------------------------\n" +
                "&fPremium Pluign : https://www.spigotmc.org/resources/ultimate-blockregen.110552/" +
                "&7Why Premium? Creating this plugin required countless hours of time and effort. Offering it as a premium service helps us recoup some of those costs." +
                "&e----------------------------", 2);
    }
    /**
     * Lists item names as the top-level keys of items.yml; a missing or empty file yields an empty
     * list, because loading such a file gives an empty configuration.
     */
    static List<String> getItemNames() {
        List<String> itemNames = new ArrayList<>();
        File itemsFile = new File(FileManager.main.getDataFolder(), "items.yml");
        FileConfiguration itemsYml = YamlConfiguration.loadConfiguration(itemsFile);

        // Retrieve all top-level keys from items.yml, which represent the names of the items
        Set<String> itemKeys = itemsYml.getKeys(false);
        itemNames.addAll(itemKeys);

        return itemNames;
    }
}
