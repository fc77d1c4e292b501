/*
 * Spawns an experience orb carrying the given amount at a location in the broken block's world.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;

public class Experience {

    public static void XP(RegenBlock regenBlock, Integer DefaultXp, Block Block1, Location l) {
        // An amount of 0 spawns no orb; any other value, negative included, is set on the orb as
        // given.
        if (DefaultXp != 0) {
            ExperienceOrb orb = (ExperienceOrb) Block1.getWorld().spawnEntity(l, EntityType.EXPERIENCE_ORB);
            orb.setExperience(DefaultXp);
        }
    }

}
