// Stand-in: Nexo's CustomBlockMechanic, written for this project's callers; not the real API.
package com.nexomc.nexo.mechanics.custom_block;

/** The custom-block behaviour of a Nexo item, here only its item id. */
public class CustomBlockMechanic {
    private final String itemID;

    public CustomBlockMechanic(String itemID) {
        this.itemID = itemID;
    }

    public String getItemID() {
        return itemID;
    }
}
