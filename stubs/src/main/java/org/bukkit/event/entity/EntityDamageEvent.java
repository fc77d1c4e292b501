// Stand-in: Bukkit's EntityDamageEvent, written for this project's callers; not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity is about to take damage. */
public class EntityDamageEvent extends Event implements Cancellable {
    private final Entity entity;

    public EntityDamageEvent(Entity entity, double damage) { this.entity = entity; }

    public Entity getEntity() { return entity; }
    @Override public boolean isCancelled() { return false; }
}
