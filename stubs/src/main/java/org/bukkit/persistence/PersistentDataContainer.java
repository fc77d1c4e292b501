// Stand-in: Bukkit's PersistentDataContainer, written for this project's callers; not the real API.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Plug-in values kept on an item's meta, under namespaced keys. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return type.getComplexType().isInstance(values.get(key)); }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = values.get(key);
        return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null;
    }

    public boolean isEmpty() { return values.isEmpty(); }
    public void copyTo(PersistentDataContainer other, boolean replace) { values.forEach((k, v) -> { if (replace || !other.values.containsKey(k)) other.values.put(k, v); }); }

    /** The values by "namespace:key", as written into a serialized item. */
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        values.forEach((k, v) -> m.put(k.toString(), v));
        return m;
    }

    @Override public boolean equals(Object o) { return o instanceof PersistentDataContainer p && p.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
