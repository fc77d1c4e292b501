package org.talberex.ultimate_blockregeneration.inventory.utils;

import org.bukkit.plugin.Plugin;

/**
 * bStats metrics, from the bstats-bukkit library, under the name the plug-in imports.
 */
public class Metrics extends org.bstats.bukkit.Metrics {
    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
