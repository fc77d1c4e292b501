// Stand-in: Bukkit's Chunk, written for this project's callers; not the real API.
package org.bukkit;

/** A 16x16 column of a world, with its loaded flag. */
public class Chunk {
    private boolean loaded;

    public boolean isLoaded() { return loaded; }
    public boolean load() { loaded = true; return true; }
    public void setForceLoaded(boolean forced) { if (forced) loaded = true; }
}
