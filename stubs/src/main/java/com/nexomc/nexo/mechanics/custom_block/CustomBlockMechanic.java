// Stand-in: Nexo's CustomBlockMechanic, written for this project's callers; not the real API.
package com.nexomc.nexo.mechanics.custom_block;

/** The custom-block behaviour of a Nexo item, here only its item id. */
public abstract class CustomBlockMechanic {
    public abstract String getItemID();
}
