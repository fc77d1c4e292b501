// Stand-in: Bukkit's YamlConfiguration, written for this project's callers; not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written to YAML (block style, header as # comments) through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setIndent(2);
        d.setWidth(4096);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new org.yaml.snakeyaml.representer.Representer(d), d);
    }

    @Override
    public String saveToString() {
        StringBuilder sb = new StringBuilder();
        String h = options().header();
        if (h != null && !h.isEmpty()) {
            for (String line : h.split("\n", -1)) sb.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            sb.append('\n');
        }
        Map<String, Object> m = toMap();
        if (!m.isEmpty()) sb.append(yaml().dump(m));
        return sb.toString();
    }

    @Override
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        Object data;
        try { data = yaml().load(reader); } catch (YAMLException e) { throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e); }
        if (data != null && !(data instanceof Map)) throw new InvalidConfigurationException("Top level is not a map", null);
        // Leading # comments are not read back into options().header() here, unlike Bukkit, whose
        // load takes the header from them.
        map.clear();
        if (data instanceof Map<?, ?> m) m.forEach((k, v) -> set(String.valueOf(k), v));
    }

    /** Loads a file; a missing file gives an empty configuration, an unreadable one too and is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try { c.load(file); } catch (FileNotFoundException e) { /* as Bukkit: silently empty */ } catch (IOException | InvalidConfigurationException e) { Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file + ": " + e); }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try { c.load(reader); } catch (IOException | InvalidConfigurationException e) { Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream: " + e); }
        return c;
    }
}
