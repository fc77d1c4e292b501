// Stand-in: Bukkit's NamespacedKey, written for this project's callers; not the real API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/** A key "namespace:key"; a plug-in's keys use its lower-case name as namespace. */
public final class NamespacedKey {
    private final String namespace, key;

    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName(), key); }

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
