// Stand-in: Oraxen's Mechanic, written for this project's callers; not the real API.
package io.th0rgal.oraxen.mechanics;

/** The behaviour of a custom item, here only its item id. */
public abstract class Mechanic {
    public abstract String getItemID();
}
