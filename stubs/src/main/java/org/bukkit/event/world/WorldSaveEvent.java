// Stand-in: Bukkit's WorldSaveEvent, written for this project's callers; not the real API.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

/** Fired when a world is saved. */
public class WorldSaveEvent extends Event {
    public WorldSaveEvent(World world) {}
}
