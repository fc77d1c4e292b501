/*
 * Player messages live in static fields that loadMessages fills from config.yml. sendMessage drops
 * a null text, applies the Message_Combo throttle through the shared combo map, converts colours
 * with StaticColors.getHexMsg and sends by type. log and warn go to the plug-in's logger once
 * Ultimate_BlockRegeneration.instance is set, and to the server logger before that.
 */
package org.talberex.ultimate_blockregeneration;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

/**
 * Player messages from config.yml's Messages section (null while Send_Messages is off), and the
 * plug-in's log.
 */
public class Messages {
    /**
     * Each field stays null until loadMessages runs, and also when Send_Messages is off or the key
     * is missing, so passing it to sendMessage sends nothing.
     */
    public static String Other_Block_Break, Disabled_Block_Break, NotGrownCrops, Required_Tool, Money_Deposit,
            No_Region_Perms, Disabled_Region, Plugin_TurnedOFF, InventoryFull;
    // Player UUID + text -> time it was last sent, for Message_Combo
    static Map<String, Long> combo = new ConcurrentHashMap<>();

    public static void loadMessages(Plugin plugin) {
        // The file is read from disk on every call, so calling this again after config.yml changes
        // picks up the new texts.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
        // getBoolean gives false for a missing key, so a config without Send_Messages silences all
        // nine messages.
        boolean on = yml.getBoolean("Send_Messages");
        Other_Block_Break = on ? yml.getString("Messages.Other_Block_Break") : null;
        Disabled_Block_Break = on ? yml.getString("Messages.Disabled_Block_Break") : null;
        NotGrownCrops = on ? yml.getString("Messages.NotGrownCrops") : null;
        Required_Tool = on ? yml.getString("Messages.Required_Tool") : null;
        Money_Deposit = on ? yml.getString("Messages.Money_Deposit") : null;
        No_Region_Perms = on ? yml.getString("Messages.No_Region_Perms") : null;
        Disabled_Region = on ? yml.getString("Messages.Disabled_Region") : null;
        Plugin_TurnedOFF = on ? yml.getString("Messages.Plugin_TurnedOFF") : null;
        InventoryFull = on ? yml.getString("Messages.InventoryFull") : null;
    }

    /**
     * type 0: chat after the prefix, 1: action bar, 2: chat without the prefix. A null text sends
     * nothing; with Message_Combo on, the same text goes to a player at most once in 5 seconds.
     */
    public static void sendMessage(Player player, String text, int type) {
        if (player == null || text == null) return;
        // Boolean.TRUE.equals treats a null or missing setting as off, so only an explicit true
        // enables the throttle.
        if (Boolean.TRUE.equals(ConfigManager.GetB("Message_Combo"))) {
            long now = System.currentTimeMillis();
            // The UUID and the text are joined into one key, so the same text sent to two players
            // is throttled separately for each.
            String k = player.getUniqueId() + text;
            Long last = combo.get(k);
            // For example, a text sent at 1000 ms is skipped at 5999 ms (4999 < 5000) and sent
            // again at 6000 ms.
            if (last != null && now - last < 5000) return;
            // Each send that passes the check prunes entries that are 5 seconds old or more, which
            // could no longer block anything, so the map does not keep one entry per text ever
            // sent.
            combo.values().removeIf(t -> now - t >= 5000);
            combo.put(k, now);
        }
        String msg = StaticColors.getHexMsg(text);
        // The prefix is looked up on every send; when it is null, type 0 sends the bare message.
        String prefix = ConfigManager.Get("prefix");
        if (type == 1) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg));
        } else {
            // Any type other than 0 or 1 is handled like type 2.
            player.sendMessage(type == 0 && prefix != null ? StaticColors.getHexMsg(prefix) + " " + msg : msg);
        }
    }

    static Logger logger() {
        // This falls back to Bukkit's logger while the plug-in instance is null.
        return Ultimate_BlockRegeneration.instance != null ? Ultimate_BlockRegeneration.instance.getLogger() : Bukkit.getLogger();
    }

    public static void log(String msg) {
        logger().info(msg);
    }

    public static void warn(String msg) {
        logger().warning(msg);
    }
}
