// Stand-in: Bukkit's WorldLoadEvent, written for this project's callers; not the real API.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

/** Fired when a world is loaded. */
public class WorldLoadEvent extends Event {
    private final World world;

    public WorldLoadEvent(World world) { this.world = world; }

    public World getWorld() { return world; }
}
