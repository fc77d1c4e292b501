// Stand-in: Bukkit's ArmorStand, written for this project's callers; not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** An armor stand, here only a carrier of a floating name. */
public class ArmorStand extends Entity {
    public ArmorStand(Location location) { super(location, EntityType.ARMOR_STAND, UUID.randomUUID()); }

    public void setVisible(boolean visible) {}
    public void setGravity(boolean gravity) {}
}
