// Stand-in: Bukkit's Orientable block data, written for this project's callers; not the real API.
package org.bukkit.block.data;

import org.bukkit.Axis;
import org.bukkit.Material;

/** Block data of blocks lying along an axis, such as logs. */
public class Orientable extends BlockData {
    private Axis axis = Axis.Y;

    public Orientable(Material material) { super(material); }

    public Axis getAxis() { return axis; }
    public void setAxis(Axis axis) { this.axis = axis; }

    @Override protected String props() { return "[axis=" + axis.name().toLowerCase() + "]"; }
}
