// Stand-in: Bukkit's PluginDescriptionFile, written for this project's callers; not the real API.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/** What plugin.yml says: name, version, main class and soft dependencies. */
public class PluginDescriptionFile {
    private final String name, version, main;
    private final List<String> softDepend;

    public PluginDescriptionFile(String name, String version, String main, List<String> softDepend) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.softDepend = softDepend;
    }

    public PluginDescriptionFile(Reader pluginYml) {
        YamlConfiguration y = YamlConfiguration.loadConfiguration(pluginYml);
        this.name = y.getString("name");
        this.version = y.getString("version");
        this.main = y.getString("main");
        this.softDepend = y.getStringList("softdepend");
        // A missing version gives null here and failures throw IllegalArgumentException; Bukkit
        // throws InvalidDescriptionException, a missing version included.
        if (name == null || main == null) throw new IllegalArgumentException("plugin.yml lacks name or main");
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public List<String> getSoftDepend() { return softDepend; }
}
