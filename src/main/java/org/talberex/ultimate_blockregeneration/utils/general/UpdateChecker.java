package org.talberex.ultimate_blockregeneration.utils.general;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

/**
 * Fetches the latest version from config.yml's Update_Checker_Url (by default SpigotMC's legacy
 * update address for the resource) off the main thread.
 */
public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the trimmed first line of the answer to the consumer; on failure logs a warning and
     * calls nothing.
     */
    public void getVersion(Consumer<String> consumer) {
        String url = ConfigManager.Get("Update_Checker_Url");
        String address = url != null ? url : "https://api.spigotmc.org/legacy/update.php?resource=" + resourceId;
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String version;
            try {
                URLConnection con = new URL(address).openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                    version = reader.readLine();
                }
                if (version == null) throw new IOException("empty answer");
            } catch (Exception e) {
                Messages.warn("Unable to check for updates: " + e.getMessage());
                return;
            }
            consumer.accept(version.trim());
        });
    }
}
