// Stand-in: Oraxen's Mechanic, written for this project's callers; not the real API.
package io.th0rgal.oraxen.mechanics;

/** The behaviour of a custom item, here only its item id. */
public class Mechanic {
    private final String itemID;

    public Mechanic(String itemID) {
        this.itemID = itemID;
    }

    public String getItemID() {
        return itemID;
    }
}
