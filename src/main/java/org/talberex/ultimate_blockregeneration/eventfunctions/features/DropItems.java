/*
 * Handles what a broken regenerating block gives out: its configured drops, or the vanilla default
 * drops when none are configured. Each configured drop is filtered by material and by an
 * enchantment condition on the held item, then gets its name and lore, then is rolled against its
 * chance. Both paths read the Drop_To_Inv setting to choose between dropping at the block and
 * putting items in the player's inventory. Items that do not fit are dropped at the player with a
 * message.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.functions.Drops;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

public class DropItems {

    /**
     * Each entry is handled on its own, so one break can yield several drops, and an entry skipped
     * by a filter or a failed roll does not affect the others.
     */
    public static void DropItem(RegenBlock regenBlock, Player player, Location l, ItemStack iteminhand) {
        List<Drops> dropsList = regenBlock.getDrops();
        if (dropsList.isEmpty()) return;

        for (Drops dropitem : dropsList) {
            // Entries whose item is air or a barrier produce nothing.
            if (dropitem.getItem() != null && (dropitem.getItem().getType() == Material.AIR || dropitem.getItem().getType() == Material.BARRIER)) {
                continue;
            }
            // A condition is checked against the item in hand through checkCondition; entries with
            // no condition always pass.
            if (dropitem.getCondition() != null && !checkCondition(dropitem.getCondition(), iteminhand)) {
                continue;
            }

            Integer Amount = 1;
            // Missing, zero or negative amounts fall back to 1.
            if (dropitem.getAmount() != null && dropitem.getAmount() > 0) {
                Amount = dropitem.getAmount();
            }
            double Chance = 1.0;
            // Only a chance strictly between 0 and 1 is used; anything else becomes 1.0, which
            // always passes the roll. For example, 0.3 drops about 30% of the time, while 0, 1.5
            // or a missing value drop every time.
            if (dropitem.getChance() != null && dropitem.getChance() > 0 && dropitem.getChance() < 1) {
                Chance = dropitem.getChance();
            }

            // Amount is used only for this fallback barrier stack; when the entry has an item,
            // that stack keeps its own amount.
            ItemStack Item = new ItemStack(Material.BARRIER, Amount);
            if (dropitem.getItem() != null) {
                Item = dropitem.getItem();
            }
            ItemMeta itemMeta = Item.getItemMeta();

            if (dropitem.getDrop_Name() != null) {
                itemMeta.setDisplayName(dropitem.getDrop_Name());
            }

            if (dropitem.getDrop_Lore() != null) {
                itemMeta.setLore(dropitem.getDrop_Lore());
            }

            Item.setItemMeta(itemMeta);

            // Name and lore are applied before the roll, so they are set on the item even when the
            // roll fails.
            if (Math.random() < Chance) {
                if (!ConfigManager.GetB("Drop_To_Inv")) {
                    player.getWorld().dropItemNaturally(l, Item);
                } else {
                    // addItem returns whatever did not fit, keyed by index; those leftovers go to
                    // the player's feet, not the block, and the inventory-full message is sent
                    // once per drop entry that overflowed.
                    Map<Integer, ItemStack> notAdded = player.getInventory().addItem(Item);
                    if (!notAdded.isEmpty()) {
                        Location location = player.getLocation();
                        notAdded.values().forEach(item -> player.getWorld().dropItemNaturally(location, item));
                        Messages.sendMessage(player, Messages.InventoryFull, 1);
                    }
                }
            }
        }
    }

    /**
     * When the block has configured drops, the caller's default list is cleared and nothing is
     * given, so the vanilla drops are suppressed through that list. Otherwise every default stack
     * is delivered in the same way as configured drops, with no chance roll.
     */
    public static void DefaultDrops(RegenBlock regenBlock, List<ItemStack> DefaultDrops, Player player, Location l, ItemStack stack) {
        if (!regenBlock.getDrops().isEmpty()) {
            DefaultDrops.clear();
            return;
        }

        for (ItemStack dropitem : DefaultDrops) {
            dropitem.setAmount(dropitem.getAmount());
            if (!ConfigManager.GetB("Drop_To_Inv")) {
                player.getWorld().dropItemNaturally(l, dropitem);
            } else {
                Map<Integer, ItemStack> notAdded = player.getInventory().addItem(dropitem);
                if (!notAdded.isEmpty()) {
                    Location location = player.getLocation();
                    notAdded.values().forEach(item -> player.getWorld().dropItemNaturally(location, item));
                    Messages.sendMessage(player, Messages.InventoryFull, 1);
                }
            }
        }
    }

    /**
     * Condition names are matched case-insensitively. Fortune conditions need the exact level, so
     * "Fortune2" fails on a Fortune 3 tool. Any unrecognised name returns false, which makes that
     * drop never appear.
     */
    public static boolean checkCondition(String s, ItemStack itemStack) {
        if (s.equalsIgnoreCase("SilkTouch")) {
            if (itemStack.containsEnchantment(Enchantment.SILK_TOUCH)) return true;
        }
        if (s.equalsIgnoreCase("Fortune1")) {
            if (itemStack.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) && itemStack.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 1)
                return true;
        }
        if (s.equalsIgnoreCase("Fortune2")) {
            if (itemStack.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) && itemStack.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 2)
                return true;
        }
        if (s.equalsIgnoreCase("Fortune3")) {
            if (itemStack.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) && itemStack.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 3)
                return true;
        }
        return false;
    }
}
