// Stand-in: Bukkit's JavaPlugin, written for this project's callers; not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base class of plug-ins: description, data folder, resources of its jar, config.yml and the enabled state. */
public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server right after constructing the plug-in. */
    public final void init(PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable() {}

    public void onDisable() {}

    /** Sets the state and calls onEnable or onDisable when it changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public final boolean isEnabled() { return enabled; }

    @Override public final String getName() { return description.getName(); }

    @Override public final PluginDescriptionFile getDescription() { return description; }

    @Override public final File getDataFolder() { return dataFolder; }

    @Override public Logger getLogger() { return logger; }

    public final Server getServer() { return Bukkit.getServer(); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads config.yml of the data folder, with the jar's config.yml as defaults. */
    public void reloadConfig() {
        File f = new File(dataFolder, "config.yml");
        config = f.exists() ? YamlConfiguration.loadConfiguration(f) : new YamlConfiguration();
        InputStream in = getResource("config.yml");
        if (in != null) try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config.setDefaults(YamlConfiguration.loadConfiguration(r));
        } catch (IOException e) {
            logger.warning("Cannot read the default config.yml: " + e);
        }
    }

    /** A resource of the plug-in's own jar (or class path), or null. */
    public InputStream getResource(String name) {
        URL u = loader instanceof URLClassLoader l && loader != Server.class.getClassLoader() ? l.findResource(name) : loader.getResource(name);
        if (u == null) return null;
        try {
            URLConnection c = u.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource into the data folder; an existing file is overwritten only when replace is set. */
    public void saveResource(String name, boolean replace) {
        InputStream in = getResource(name.replace('\\', '/'));
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
        File out = new File(dataFolder, name);
        try (in) {
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + out.getName() + " to " + out + ": " + e);
        }
    }

    /** The loaded plug-in of that class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin p : Bukkit.getPluginManager().getPlugins()) if (p.getClass() == clazz) return clazz.cast(p);
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plug-in");
    }
}
