// Stand-in: Bukkit's EntityExplodeEvent, written for this project's callers; not the real API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity explodes at a location, destroying the listed blocks. */
public class EntityExplodeEvent extends Event implements Cancellable {
    private final Entity entity;
    private final Location location;
    private final List<Block> blocks;
    private boolean cancelled;

    public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
        this.entity = entity; this.location = location; this.blocks = blocks;
    }

    public Entity getEntity() { return entity; }
    public Location getLocation() { return location; }
    public List<Block> blockList() { return blocks; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
