// Stand-in: Bukkit's EntityDamageEvent, written for this project's callers; not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity is about to take damage. */
public class EntityDamageEvent extends Event implements Cancellable {
    private final Entity entity;
    private double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, double damage) { this.entity = entity; this.damage = damage; }

    public Entity getEntity() { return entity; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
