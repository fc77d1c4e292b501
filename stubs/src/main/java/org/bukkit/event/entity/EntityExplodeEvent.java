// Stand-in: Bukkit's EntityExplodeEvent, written for this project's callers; not the real API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity explodes at a location. */
public class EntityExplodeEvent extends Event implements Cancellable {
    private final Location location;
    private boolean cancelled;

    public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
        this.location = location;
    }

    public Location getLocation() { return location; }
    @Override public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
