// Stand-in: Bukkit's Entity, written for this project's callers; not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/** Something in a world with a location, a UUID and an optional custom name. */
public class Entity {
    private final EntityType type;
    private final UUID uuid;
    private Location location;
    private boolean dead;
    private String customName;

    protected Entity(Location location, EntityType type, UUID uuid) {
        this.location = location.clone();
        this.type = type;
        this.uuid = uuid;
    }

    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean visible) {}
}
