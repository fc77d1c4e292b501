// Stand-in: Bukkit's Block, written for this project's callers; not the real API.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** A position in a world; its material and data live in the world. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    public Material getType() { return world.getBlockData(x, y, z).getMaterial(); }
    public BlockData getBlockData() { return world.getBlockData(x, y, z); }
    public BlockState getState() { return new BlockState(getBlockData()); }

    public void setType(Material type) { setType(type, true); }
    public void setType(Material type, boolean applyPhysics) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        setBlockData(type.createBlockData(), applyPhysics);
    }
    public void setBlockData(BlockData data) { setBlockData(data, true); }
    /**
     * applyPhysics is ignored and no neighbouring block is updated, unlike on a Bukkit server.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { world.setBlockData(x, y, z, data); }

    /** A new mutable list: one item of the block's own material when that is an item; crops drop their produce. */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        // Tool and entity are ignored and counts are fixed, so stone drops stone and an ore drops
        // itself, whereas Bukkit uses loot tables (cobblestone, minerals, random crop yields).
        List<ItemStack> drops = new ArrayList<>();
        BlockData d = world.getBlockData(x, y, z);
        boolean grown = d instanceof Ageable a && a.getAge() == a.getMaximumAge();
        switch (d.getMaterial()) {
            case WHEAT -> { if (grown) drops.add(new ItemStack(Material.WHEAT)); drops.add(new ItemStack(Material.WHEAT_SEEDS)); }
            case CARROTS -> drops.add(new ItemStack(Material.CARROT));
            case POTATOES -> drops.add(new ItemStack(Material.POTATO));
            case BEETROOTS -> { if (grown) drops.add(new ItemStack(Material.BEETROOT)); drops.add(new ItemStack(Material.BEETROOT_SEEDS)); }
            default -> { if (d.getMaterial().isItem()) drops.add(new ItemStack(d.getMaterial())); }
        }
        return drops;
    }
}
