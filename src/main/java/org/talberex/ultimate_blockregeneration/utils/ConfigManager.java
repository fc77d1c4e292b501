package org.talberex.ultimate_blockregeneration.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

/**
 * Holds config.yml in the static ConfigFile. The same object is kept for the plug-in's life and
 * reloaded in place, so references taken earlier (ToggleMenu) stay current.
 */
public class ConfigManager {
    public static YamlConfiguration ConfigFile;
    static Ultimate_BlockRegeneration main;

    public ConfigManager(Ultimate_BlockRegeneration main) {
        ConfigManager.main = main;
        Reload();
    }

    static void Reload() {
        main.reloadConfig();
        File f = new File(main.getDataFolder(), "config.yml");
        if (ConfigFile == null) {
            ConfigFile = YamlConfiguration.loadConfiguration(f);
            return;
        }
        try {
            ConfigFile.load(f);
        } catch (Exception e) {
            Messages.warn("Could not reload config.yml: " + e.getMessage());
        }
    }

    public static String Get(String key) {
        return ConfigFile == null ? null : ConfigFile.getString(key);
    }

    /**
     * Null when the key is absent.
     */
    public static Boolean GetB(String key) {
        return ConfigFile == null || !ConfigFile.contains(key) ? null : ConfigFile.getBoolean(key);
    }

    /**
     * Saves yml as config.yml, then reloads ConfigFile and the plug-in's own config from it.
     */
    public static void update(YamlConfiguration yml) {
        try {
            yml.save(new File(main.getDataFolder(), "config.yml"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Reload();
    }
}
