// Stand-in: Bukkit's PersistentDataType, written for this project's callers; not the real API.
package org.bukkit.persistence;

/** A kind of value kept in a PersistentDataContainer; only STRING is used. */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    private final Class<C> complex;

    private PersistentDataType(Class<C> complex) { this.complex = complex; }

    public Class<C> getComplexType() { return complex; }
}
