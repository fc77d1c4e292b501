// Stand-in: Bukkit's BlockData, written for this project's callers; not the real API.
package org.bukkit.block.data;

import org.bukkit.Material;

/** The state of a block: its material plus, in subclasses, its properties. */
public class BlockData implements Cloneable {
    private final Material material;

    public BlockData(Material material) { this.material = material; }

    public Material getMaterial() { return material; }

    protected String props() { return ""; }

    public String getAsString() { return "minecraft:" + material.name().toLowerCase() + props(); }

    @Override public BlockData clone() {
        try { return (BlockData) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override public boolean equals(Object o) { return o instanceof BlockData d && d.getAsString().equals(getAsString()); }
    @Override public int hashCode() { return getAsString().hashCode(); }
    @Override public String toString() { return getAsString(); }
}
