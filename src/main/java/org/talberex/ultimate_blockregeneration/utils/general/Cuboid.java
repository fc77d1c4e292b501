package org.talberex.ultimate_blockregeneration.utils.general;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A box of blocks in one world, bounds included; x1, y1, z1 hold the smaller values.
 */
public class Cuboid {
    public final String worldName;
    public final int x1, y1, z1, x2, y2, z2;

    public Cuboid(Location pos1, Location pos2) {
        this(pos1.getWorld(), pos1.getBlockX(), pos1.getBlockY(), pos1.getBlockZ(), pos2.getBlockX(), pos2.getBlockY(), pos2.getBlockZ());
    }

    /**
     * Throws NullPointerException for a null (unloaded) world.
     */
    public Cuboid(World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.worldName = world.getName();
        this.x1 = Math.min(x1, x2);
        this.y1 = Math.min(y1, y2);
        this.z1 = Math.min(z1, z2);
        this.x2 = Math.max(x1, x2);
        this.y2 = Math.max(y1, y2);
        this.z2 = Math.max(z1, z2);
    }

    public boolean contains(Location loc) {
        return loc.getWorld() != null && worldName.equals(loc.getWorld().getName())
                && loc.getBlockX() >= x1 && loc.getBlockX() <= x2
                && loc.getBlockY() >= y1 && loc.getBlockY() <= y2
                && loc.getBlockZ() >= z1 && loc.getBlockZ() <= z2;
    }
}
