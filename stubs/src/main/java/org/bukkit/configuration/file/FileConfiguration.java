// Stand-in: Bukkit's FileConfiguration, written for this project's callers; not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/** The root section of a configuration kept in a file, with its defaults and options. */
public abstract class FileConfiguration extends ConfigurationSection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private FileConfiguration defaults;

    protected FileConfiguration() { super(null, ""); }

    public YamlConfigurationOptions options() { return options; }

    public FileConfiguration getDefaults() { return defaults; }

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public FileConfiguration defaultsSection() {
        if (defaults == null) defaults = new YamlConfiguration();
        return defaults;
    }

    public abstract String saveToString();

    /** Replaces the contents with those read; on invalid YAML the contents stay as they were. */
    public abstract void load(Reader reader) throws IOException, InvalidConfigurationException;

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) { load(r); }
    }

    /** Writes the configuration, creating the parent folders. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
