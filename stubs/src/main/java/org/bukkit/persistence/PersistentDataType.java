// Stand-in: Bukkit's PersistentDataType, written for this project's callers; not the real API.
package org.bukkit.persistence;

/** A kind of value kept in a PersistentDataContainer; only STRING is used. */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class, String.class);

    private final Class<P> primitive;
    private final Class<C> complex;

    private PersistentDataType(Class<P> primitive, Class<C> complex) { this.primitive = primitive; this.complex = complex; }

    public Class<P> getPrimitiveType() { return primitive; }
    public Class<C> getComplexType() { return complex; }
}
