// Stand-in: the PlaceholderAPI plug-in, written for this project's callers; not the real API.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/** Built-in plug-in "PlaceholderAPI": expansions register only while it is enabled. */
public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override
    public void onDisable() {
        PlaceholderAPI.EXPANSIONS.clear();
    }
}
