// Stand-in: Bukkit's Directional block data, written for this project's callers; not the real API.
package org.bukkit.block.data;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** Block data of blocks that face one way (four horizontal faces, or all six). */
public class Directional extends BlockData {
    private final boolean six;
    private BlockFace facing = BlockFace.NORTH;

    public Directional(Material material, boolean six) { super(material); this.six = six; }

    public BlockFace getFacing() { return facing; }

    public Set<BlockFace> getFaces() {
        Set<BlockFace> s = EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);
        if (six) s.addAll(EnumSet.of(BlockFace.UP, BlockFace.DOWN));
        return s;
    }

    public void setFacing(BlockFace face) {
        if (!getFaces().contains(face)) throw new IllegalArgumentException("Invalid face " + face + " for " + getMaterial());
        facing = face;
    }

    @Override protected String props() { return "[facing=" + facing.name().toLowerCase() + "]"; }
}
