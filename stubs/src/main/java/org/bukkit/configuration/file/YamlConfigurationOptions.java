// Stand-in: Bukkit's YamlConfigurationOptions, written for this project's callers; not the real API.
package org.bukkit.configuration.file;

/** Options of a configuration: whether defaults are copied in, and the header written on save. */
public class YamlConfigurationOptions {
    private boolean copyDefaults;
    private String header;

    public boolean copyDefaults() { return copyDefaults; }

    public YamlConfigurationOptions copyDefaults(boolean value) { copyDefaults = value; return this; }

    public String header() { return header; }

    public YamlConfigurationOptions header(String value) { header = value; return this; }
}
