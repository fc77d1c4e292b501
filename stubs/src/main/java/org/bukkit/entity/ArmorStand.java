// Stand-in: Bukkit's ArmorStand, written for this project's callers; not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** An armor stand, here only a carrier of a floating name. */
public class ArmorStand extends Entity {
    private boolean visible = true, gravity = true, marker;

    public ArmorStand(Location location) { super(location, EntityType.ARMOR_STAND, UUID.randomUUID()); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean marker) { this.marker = marker; }
}
