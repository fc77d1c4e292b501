/*
 * Wraps the Nexo API for custom blocks. The isNexoBlock overloads tell whether a string id, an
 * item stack or a placed block is a Nexo custom block, and the getID overloads map a placed block
 * or an item back to its Nexo item id. The remaining methods fetch an item builder or place a
 * block by id. The isNexoBlock overloads and getItemFromID return false or null whenever
 * DependencyNE is false, while getID and place call Nexo without checking it.
 */
package org.talberex.ultimate_blockregeneration.block;

import com.nexomc.nexo.api.NexoBlocks;
import com.nexomc.nexo.api.NexoItems;
import com.nexomc.nexo.items.ItemBuilder;
import com.nexomc.nexo.mechanics.custom_block.CustomBlockMechanic;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

public class NexoUtils {
    public static boolean isNexoBlock(String id){
        if (!Ultimate_BlockRegeneration.DependencyNE){
            return false;
        }
        // An id that is not a custom block still returns true when any Nexo item with that id
        // exists, so this overload is looser than the ItemStack one.
        if (!NexoBlocks.isCustomBlock(id)){
            return NexoItems.exists(id);
        }
        return true;
    }
    public static boolean isNexoBlock(ItemStack id){
        if (!Ultimate_BlockRegeneration.DependencyNE){
            return false;
        }
        // The item must be a Nexo item and its id must name a custom block, so a Nexo item that
        // places no block gives false.
        if (!NexoItems.exists(id)){
            return false;
        }
        if (NexoBlocks.isCustomBlock(NexoItems.idFromItem(id))){
            return true;
        }
        else {
            return false;
        }
    }
    public static boolean isNexoBlock(Block id) {
        if (!Ultimate_BlockRegeneration.DependencyNE){
            return false;
        }
        return NexoBlocks.isCustomBlock(id);
    }
    public static String getID(Block b){
        // Returns null when the block data carries no custom block mechanic, for example on a
        // vanilla block.
        CustomBlockMechanic mech = NexoBlocks.customBlockMechanic(b.getBlockData());
        if (mech==null){
            return null;
        }
        return mech.getItemID();
    }
    public static String getID(ItemStack b){
        // Resolves the item to an id, the id to block data, and the block data to a mechanic,
        // returning null as soon as any step yields null.
        if (NexoItems.idFromItem(b)==null){
            return null;
        }
        if (NexoBlocks.blockData(NexoItems.idFromItem(b))==null){
            return null;
        }
        if (NexoBlocks.customBlockMechanic(NexoBlocks.blockData(NexoItems.idFromItem(b)))==null){
            return null;
        }
        CustomBlockMechanic m = NexoBlocks.customBlockMechanic(NexoBlocks.blockData(NexoItems.idFromItem(b)));
        if (m==null){
            return null;
        }
        return m.getItemID();
    }
    public static ItemBuilder getItemFromID(String id){
        // Returns null when Nexo is not flagged as loaded, so callers have to handle a null
        // builder.
        if (Ultimate_BlockRegeneration.DependencyNE){
            return NexoItems.itemFromId(id);
        }
        return null;
    }
    public static void place(String id, Location l){
        NexoBlocks.place(id, l);
    }
}
