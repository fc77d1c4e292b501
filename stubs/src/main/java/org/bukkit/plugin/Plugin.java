// Stand-in: Bukkit's Plugin, written for this project's callers; not the real API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** A loaded plug-in. */
public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
