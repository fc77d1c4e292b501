/*
 * Applies a regenerating block's Tool_Damage to the breaking player's main-hand item. The damage
 * is first reduced by the item's Unbreaking level through a per-point roll, using one Random
 * shared by the class. The result is written into the item's Damageable meta, or the item is
 * removed when it would reach its maximum durability. Only survival players, breakable items and
 * materials on the isTool list are affected.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;

public class Tool_Damage {

    private static final Random random = new Random();

    // Each damage point is applied with probability 1 / (unbreaking level + 1)
    public static int calculateDamageWithUnbreaking(ItemStack item, int baseDamage) {
        // Worked example: Unbreaking 3 gives a 1/4 chance per point, so a base damage of 4 applies
        // 1 point on average and can range from 0 to 4.
        int unbreakingLevel = item.getEnchantmentLevel(Enchantment.DURABILITY);
        // No Unbreaking, shown as level 0, returns the base damage unchanged with no rolls.
        if (unbreakingLevel <= 0) return baseDamage;

        double chanceToApplyDamage = 1.0 / (unbreakingLevel + 1);
        int actualDamage = 0;
        for (int i = 0; i < baseDamage; i++) {
            if (random.nextDouble() < chanceToApplyDamage) {
                actualDamage++;
            }
        }
        return actualDamage;
    }

    /**
     * Adds the block's Tool_Damage, reduced by Unbreaking, or 0 when unset, to the main-hand item.
     * This happens only in survival and only for materials isTool accepts.
     */
    public static void ToolDamage(RegenBlock regenBlock, Player player) {
        // With no Tool_Damage set, damage stays 0, and the item's current damage is written back
        // unchanged below.
        int damagee = 0;
        if (regenBlock.getTool_Damage() != null) {
            damagee = calculateDamageWithUnbreaking(player.getInventory().getItemInMainHand(), regenBlock.getTool_Damage());
        }
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();

        // Creative, adventure and spectator players, and empty hands, take no damage.
        if (mainHandItem.getType() == Material.AIR || !player.getGameMode().equals(GameMode.SURVIVAL)) return;

        ItemMeta itemMeta = mainHandItem.getItemMeta();

        if (itemMeta == null || itemMeta.isUnbreakable()) return;

        // Items whose meta is not Damageable are left unchanged.
        if (itemMeta instanceof org.bukkit.inventory.meta.Damageable) {
            org.bukkit.inventory.meta.Damageable damageableMeta = (org.bukkit.inventory.meta.Damageable) itemMeta;
            int currentDamage = damageableMeta.getDamage();
            int maxDurability = mainHandItem.getType().getMaxDurability();
            int newDamage = currentDamage + damagee;

            if (isTool(mainHandItem.getType())) {
                // Reaching the material's maximum durability removes the item rather than storing
                // a full damage value. For example, with a maximum of 250 and a current damage of
                // 248, adding 2 gives 250 and the hand is set to air, while adding 1 stores 249.
                if (newDamage >= maxDurability) {
                    player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                } else {
                    damageableMeta.setDamage(newDamage);
                    mainHandItem.setItemMeta(itemMeta);
                }
            }
        }
    }

    /**
     * Returns true only for the listed materials, which are pickaxes, axes, shovels, swords and
     * hoes of each tier, plus shears, amethyst shards and fishing rods; any other material takes
     * no damage from ToolDamage.
     */
    private static boolean isTool(Material material) {
        switch (material) {
            case WOODEN_PICKAXE:
            case STONE_PICKAXE:
            case IRON_PICKAXE:
            case GOLDEN_PICKAXE:
            case DIAMOND_PICKAXE:
            case WOODEN_AXE:
            case STONE_AXE:
            case IRON_AXE:
            case GOLDEN_AXE:
            case DIAMOND_AXE:
            case WOODEN_SHOVEL:
            case STONE_SHOVEL:
            case IRON_SHOVEL:
            case GOLDEN_SHOVEL:
            case DIAMOND_SHOVEL:
            case WOODEN_SWORD:
            case STONE_SWORD:
            case IRON_SWORD:
            case NETHERITE_SWORD:
            case GOLDEN_SWORD:
            case DIAMOND_SWORD:
            case NETHERITE_PICKAXE:
            case NETHERITE_AXE:
            case NETHERITE_SHOVEL:
            case SHEARS:
            case AMETHYST_SHARD:
            case DIAMOND_HOE:
            case NETHERITE_HOE:
            case IRON_HOE:
            case GOLDEN_HOE:
            case STONE_HOE:
            case WOODEN_HOE:
            case FISHING_ROD:
                return true;
            default:
                return false;
        }
    }
}
