package org.talberex.ultimate_blockregeneration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * One stand-in server a test class (each class runs in its own JVM): Vault, PlaceholderAPI and the
 * plug-in enabled from plugin.yml, an operator "Admin", and a region "mine" from 0 60 0 to 10 70 10
 * made with /regen pos1, pos2 and create. Message_Combo is off so repeated messages arrive.
 * enableOutput holds what the console printed while the plug-ins were enabled, enabledFiles the
 * data folder right after.
 */
public abstract class ServerFixture {
    protected static Server server;
    protected static World world;
    protected static Player admin;
    protected static File data;
    protected static String enableOutput;
    protected static List<String> enabledFiles;

    @BeforeAll
    static void startServer() throws IOException {
        File dir = Files.createTempDirectory("ubr").toFile();
        server = Server.start(dir);
        server.loadBuiltIn("Vault", "net.milkbowl.vault.VaultPlugin");
        server.loadBuiltIn("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin");
        server.loadPluginFromClasspath("plugin.yml");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            server.enablePlugins();
        } finally {
            System.setOut(out);
        }
        enableOutput = printed.toString();
        out.print(enableOutput);
        data = new File(dir, "plugins/Ultimate_BlockRegeneration");
        enabledFiles = List.of(data.list());
        world = server.getWorld("world");
        admin = server.join("Admin", true);
        region("mine", 0, 60, 0, 10, 70, 10);
        set("config.yml", "Message_Combo", false);
    }

    @AfterAll
    static void stopServer() {
        server.shutdown();
    }

    /** Makes a region the way an admin does: stand at each corner, pos1, pos2, create. */
    protected static void region(String name, int x1, int y1, int z1, int x2, int y2, int z2) {
        tp(admin, x1, y1, z1);
        admin.performCommand("regen pos1");
        tp(admin, x2, y2, z2);
        admin.performCommand("regen pos2");
        admin.performCommand("regen create " + name);
    }

    protected static void tp(Player p, double x, double y, double z) {
        p.teleport(new Location(world, x, y, z));
    }

    protected static Block block(int x, int y, int z) {
        return world.getBlockAt(x, y, z);
    }

    /** The last text the player received. */
    protected static String last(Player p) {
        return p.getReceived().isEmpty() ? "" : p.getReceived().get(p.getReceived().size() - 1);
    }

    protected static boolean got(Player p, String part) {
        return p.getReceived().stream().anyMatch(s -> s.contains(part));
    }

    protected static YamlConfiguration yml(String file) {
        return YamlConfiguration.loadConfiguration(new File(data, file));
    }

    /** Edits a file of the data folder, then reloads the plug-in as /regen reload does. */
    protected static void set(String file, String path, Object value) {
        YamlConfiguration y = yml(file);
        y.set(path, value);
        try {
            y.save(new File(data, file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        console("regen reload");
    }

    protected static void console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
    }
}
