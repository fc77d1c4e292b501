package org.talberex.ultimate_blockregeneration.block;

import io.th0rgal.oraxen.api.OraxenBlocks;
import io.th0rgal.oraxen.api.OraxenItems;
import io.th0rgal.oraxen.mechanics.Mechanic;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

/**
 * Helpers over the Oraxen API, like NexoUtils. The isOraxenBlock overloads return false when
 * DependencyOX is false; getID and place do not check the flag.
 */
public class OraxenUtils {
    public static boolean isOraxenBlock(String id) {
        return Ultimate_BlockRegeneration.DependencyOX && id != null && OraxenBlocks.isOraxenBlock(id);
    }

    public static boolean isOraxenBlock(ItemStack item) {
        return Ultimate_BlockRegeneration.DependencyOX && isOraxenBlock(OraxenItems.getIdByItem(item));
    }

    public static boolean isOraxenBlock(Block block) {
        return Ultimate_BlockRegeneration.DependencyOX && OraxenBlocks.isOraxenBlock(block);
    }

    public static String getID(Block block) {
        Mechanic mech = OraxenBlocks.getOraxenBlock(block.getLocation());
        return mech == null ? null : mech.getItemID();
    }

    /**
     * The Oraxen id of the item when it is a custom block, else null.
     */
    public static String getID(ItemStack item) {
        String id = OraxenItems.getIdByItem(item);
        return id != null && OraxenBlocks.isOraxenBlock(id) ? id : null;
    }

    public static void place(String id, Location l) {
        OraxenBlocks.place(id, l);
    }
}
