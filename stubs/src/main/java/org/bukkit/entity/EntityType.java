// Stand-in: Bukkit's EntityType, written for this project's callers; not the real API.
package org.bukkit.entity;

public enum EntityType { DROPPED_ITEM, EXPERIENCE_ORB, ARMOR_STAND, PLAYER }
