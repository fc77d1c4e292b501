// Stand-in: Bukkit's Server, written for this project's callers; not the real API.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.TickScheduler;

/**
 * The one server: plug-ins, scheduler, services, commands, the world "world" and the online players,
 * plus the harness methods the console and the tests drive it with. Time passes only through tick.
 */
public class Server {
    private static final Logger LOG = Logger.getLogger("Server");
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final TickScheduler scheduler = new TickScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandMap commandMap = new CommandMap();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    /** The names of the players who have joined, kept in the server folder as a server's user cache is. */
    private final File userCache;
    private final Map<UUID, String> names = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    private Server(File workDir) {
        pluginsFolder = new File(workDir, "plugins");
        userCache = new File(workDir, "usercache.txt");
        try {
            if (userCache.exists()) for (String line : Files.readAllLines(userCache.toPath())) {
                String[] idName = line.split(" ", 2);
                if (idName.length == 2) names.put(UUID.fromString(idName[0]), idName[1]);
            }
        } catch (IOException | IllegalArgumentException e) {
            LOG.log(Level.WARNING, "Cannot read " + userCache, e);
        }
    }

    /** Starts a server in workDir (plug-in folders under workDir/plugins) with the world "world", and makes it Bukkit's. */
    public static Server start(File workDir) {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new Handler() {
            private final Formatter f = new Formatter() {
                @Override public String format(LogRecord r) { return formatMessage(r); }
            };
            @Override public synchronized void publish(LogRecord r) {
                String name = r.getLoggerName() == null || r.getLoggerName().equals("Server") ? "" : "[" + r.getLoggerName() + "] ";
                StringWriter w = new StringWriter();
                if (r.getThrown() != null) r.getThrown().printStackTrace(new PrintWriter(w));
                System.out.println("[" + r.getLevel() + "] " + name + ChatColor.stripColor(f.format(r)) + (r.getThrown() == null ? "" : "\n" + w.toString().trim()));
            }
            @Override public void flush() { System.out.flush(); }
            @Override public void close() {}
        });
        Server s = new Server(workDir);
        Bukkit.setServer(s);
        s.worlds.add(new World("world"));
        return s;
    }

    public String getName() { return "StandIn"; }

    public String getVersion() { return "1.0-standin (MC: 1.21)"; }

    public boolean getOnlineMode() { return false; }

    public Logger getLogger() { return LOG; }

    public PluginManager getPluginManager() { return pluginManager; }

    public TickScheduler getScheduler() { return scheduler; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public CommandMap getCommandMap() { return commandMap; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public World getWorld(String name) {
        for (World w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    public List<World> getWorlds() { return List.copyOf(worlds); }

    /** Harness: makes a world unavailable (getWorld answers null) until loadWorld. */
    public synchronized void unloadWorld(World w) { worlds.remove(w); }

    /** Harness: adds a world (back) without an event. */
    public synchronized void addWorld(World w) { if (!worlds.contains(w)) worlds.add(w); }

    /** Harness: adds a world (back) and fires WorldLoadEvent. */
    public void loadWorld(World w) {
        addWorld(w);
        pluginManager.callEvent(new WorldLoadEvent(w));
    }

    public synchronized Collection<Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    public synchronized Player getPlayerExact(String name) { return online.get(name.toLowerCase(Locale.ROOT)); }

    /** An online player of that name, else an offline one with the UUID an offline-mode server gives the name. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        return p != null ? p : new Offline(offlineId(name), name);
    }

    private static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    /** An online player, else an offline one named from the user cache (null for a player never seen). */
    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player p : online.values()) if (p.getUniqueId().equals(id)) return p;
        return new Offline(id, names.get(id));
    }

    private record Offline(UUID id, String name) implements OfflinePlayer {
        @Override public UUID getUniqueId() { return id; }
        @Override public String getName() { return name; }
        @Override public boolean isOnline() { return getPlayer() != null; }
        @Override public Player getPlayer() { return Bukkit.getServer().getOfflinePlayer(id) instanceof Player p ? p : null; }
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(size, title); }

    public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
        return type == InventoryType.ANVIL ? new AnvilInventory(title) : new Inventory(type.getDefaultSize(), title);
    }

    /** Runs a command line (no leading slash); an unknown command is answered as a server does. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) { return commandMap.tabComplete(sender, commandLine); }

    // ---- harness ----

    /** A player joins (optionally as op) with the offline-mode UUID of the name: added online and to the user cache,
     *  then PlayerJoinEvent. */
    public Player join(String name, boolean op) {
        Player p = new Player(name, offlineId(name));
        p.setOp(op);
        synchronized (this) {
            if (online.putIfAbsent(name.toLowerCase(Locale.ROOT), p) != null) throw new IllegalArgumentException(name + " is already online");
            names.put(p.getUniqueId(), name);
            StringBuilder sb = new StringBuilder();
            names.forEach((id, n) -> sb.append(id).append(' ').append(n).append('\n'));
            try {
                Files.writeString(userCache.toPath(), sb);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot write " + userCache, e);
            }
        }
        LOG.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** Runs n scheduler ticks. */
    public void tick(int n) { for (int i = 0; i < n; i++) scheduler.tick(); }

    /** Disables the plug-ins (reverse load order). */
    public void shutdown() { pluginManager.disablePlugins(); }

    /** Loads a plug-in jar with its own class loader (parent: the server's). */
    public JavaPlugin loadPlugin(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) throw new IllegalArgumentException(jar + " has no plugin.yml");
            try (Reader r = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
                return load(new PluginDescriptionFile(r), loader);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load " + jar, e);
        }
    }

    /** Loads the plug-in described by that resource with the caller's class loader (so tests share its statics). */
    public JavaPlugin loadPluginFromClasspath(String pluginYmlResource) {
        ClassLoader loader = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getClassLoader();
        URL yml = loader.getResource(pluginYmlResource);
        if (yml == null) throw new IllegalArgumentException("No resource " + pluginYmlResource);
        try (Reader r = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
            return load(new PluginDescriptionFile(r), loader);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + pluginYmlResource, e);
        }
    }

    /** Loads a stand-in plug-in that ships with the server, by its main class. */
    public JavaPlugin loadBuiltIn(String name, String mainClass) {
        return load(new PluginDescriptionFile(name, "1.0-standin", mainClass, List.of()), Server.class.getClassLoader());
    }

    private JavaPlugin load(PluginDescriptionFile d, ClassLoader loader) {
        try {
            JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
            p.init(d, new File(pluginsFolder, d.getName()), loader);
            pluginManager.addPlugin(p);
            LOG.info("[" + d.getName() + "] Loading " + d.getName() + " v" + d.getVersion());
            return p;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + d.getMain(), e);
        }
    }

    /** Enables the loaded plug-ins (soft dependencies first), then fires ServerLoadEvent. Having no
     *  network, it first writes plugins/bStats/config.yml with "enabled: false" when that file is absent. */
    public void enablePlugins() {
        File bStats = new File(pluginsFolder, "bStats/config.yml");
        if (!bStats.exists()) try {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Cannot write " + bStats, e);
        }
        pluginManager.enablePlugins();
        pluginManager.callEvent(new ServerLoadEvent());
    }
}
