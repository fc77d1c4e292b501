/*
 * Static helpers the event listeners use before acting on a block. They look a location up in the
 * shared RegionManager.regions map of named cuboids, read per-region switches from
 * FileManager.RegionsYml, and check player permissions. RegionCheck and RegionName walk the same
 * map, so for a location inside overlapping cuboids both go by whichever region the map yields
 * first.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.checker;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;
import org.talberex.ultimate_blockregeneration.utils.general.Cuboid;

public class CheckUtils {
    /**
     * Linear scan over every registered cuboid; with no regions loaded the loop never runs and the
     * answer is false.
     */
    public static Boolean RegionCheck(Location loc) {
        for (String regionName : RegionManager.regions.keySet()) {
            Cuboid cuboid = RegionManager.regions.get(regionName);
            if (cuboid.contains(loc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the location lies in no region, so callers test RegionCheck first.
     */
    public static String RegionName(Location loc) {
        for (String regionName : RegionManager.regions.keySet()) {
            Cuboid cuboid = RegionManager.regions.get(regionName);
            if (cuboid.contains(loc)) {
                return regionName;
            }
        }
        return null;
    }

    public static Boolean PerRegionPermsCheck(Player player, String regionName) {
        Boolean denied;
        // denied is true only when the region requires a permission and the player lacks
        // Regen.region.<name>. The Enabled key is read only when denied is false, so a player
        // without permission for a disabled region gets the permission message, not the disabled
        // one. Bukkit's getBoolean yields false for a key with no value or default, so a region
        // with no Enabled entry is refused.
        if ((denied = FileManager.RegionsYml.getBoolean("Regions." + regionName + ".Require_Permission") && !player.hasPermission("Regen.region." + regionName)) || !FileManager.RegionsYml.getBoolean("Regions." + regionName + ".Enabled")) {
            if (denied) {
                Messages.sendMessage(player, Messages.No_Region_Perms, 0);
            } else {
                Messages.sendMessage(player, Messages.Disabled_Region, 0);
            }
            return false;
        }
        return true;
    }

    public static Boolean PerBlockPerms(Player player, Material type) {
        // True only when the PerBlockPerms option is on and the player has ubr.block.<material
        // name>, for example ubr.block.STONE; with the option off the result is always false.
        if (ConfigManager.GetB("PerBlockPerms") && player.hasPermission("ubr.block." + type)) {
            return true;
        }
        return false;
    }

    public static RegenBlock getRegenBlock(String mat, HashMap<String, RegenBlock> BlockMap) {
        // Gives the map's entry only when RegenBlock.blockcheck accepts the key, otherwise null.
        if (RegenBlock.blockcheck(mat, BlockMap)) {
            return BlockMap.get(mat);
        }
        return null;
    }
}
