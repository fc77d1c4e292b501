/*
 * Watches block clicks made while holding the wand and stores the clicked block in the static
 * Mpos1 or Mpos2, depending on the click. After a left-click or right-click it cancels the event
 * and echoes the coordinates after the config prefix. Because the positions are static, the latest
 * click by any player overwrites them.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.events;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;

/**
 * The regen wand: left-click a block sets pos1, right-click sets pos2. Mpos1 and Mpos2 are shared
 * by everyone.
 */
public class WandEvent implements Listener {
    public static Location Mpos1, Mpos2;
    Ultimate_BlockRegeneration main;

    public WandEvent(Ultimate_BlockRegeneration main) {
        this.main = main;
    }

    // The item /regen wand gives: a stone axe with that name and custom model data 20
    static boolean isWand(ItemStack item) {
        // Only the main-hand item is checked. The type, custom model data 20 and the exact yellow
        // name must all match, so a renamed plain stone axe does not count.
        if (item == null || item.getType() != Material.STONE_AXE) return false;
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.hasCustomModelData() && meta.getCustomModelData() == 20
                && (ChatColor.YELLOW + "REGEN WAND").equals(meta.getDisplayName());
    }

    @EventHandler
    public void onWandClick(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // Clicks in the air carry no block and are ignored.
        if (e.getClickedBlock() == null || !isWand(player.getInventory().getItemInMainHand())) return;
        String pos;
        Location loc = e.getClickedBlock().getLocation();
        if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
            Mpos1 = loc;
            pos = "pos1";
        } else if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Mpos2 = loc;
            pos = "pos2";
        } else {
            // Other actions, such as PHYSICAL, return before the event is cancelled, so they
            // proceed as usual.
            return;
        }
        e.setCancelled(true);
        // This prints, for example, "pos1 =[X=10,Y=64,Z=-3]" with coloured brackets, after the
        // prefix from the plug-in's config.
        player.sendMessage(StaticColors.getHexMsg(main.getConfig().getString("prefix")) + " " + ChatColor.WHITE + pos + " =" + ChatColor.RED + "[" + ChatColor.YELLOW + "X=" + ChatColor.WHITE + loc.getBlockX() + ChatColor.RED + "," + ChatColor.YELLOW + "Y=" + ChatColor.WHITE + loc.getBlockY() + ChatColor.RED + "," + ChatColor.YELLOW + "Z=" + ChatColor.WHITE + loc.getBlockZ() + ChatColor.RED + "]");
    }
}
