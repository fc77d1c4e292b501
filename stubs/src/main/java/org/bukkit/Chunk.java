// Stand-in: Bukkit's Chunk, written for this project's callers; not the real API.
package org.bukkit;

/** A 16x16 column of a world, with its loaded and force-loaded flags. */
public class Chunk {
    private final World world;
    private final int x, z;
    private boolean loaded, forceLoaded;

    Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
    public boolean isLoaded() { return loaded; }
    public boolean load() { loaded = true; return true; }
    public boolean isForceLoaded() { return forceLoaded; }
    public void setForceLoaded(boolean forced) { forceLoaded = forced; if (forced) loaded = true; }

    @Override public String toString() { return "Chunk{" + world.getName() + "," + x + "," + z + "}"; }
}
