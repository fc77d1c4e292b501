// Stand-in: Bukkit's static Bukkit facade, written for this project's callers; not the real API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Static mirrors of the one running Server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * This stub replaces any server that is already set. Bukkit's own setServer throws when a
     * server has already been set.
     */
    public static void setServer(Server s) { server = s; }

    public static String getName() { return server.getName(); }

    public static String getVersion() { return server.getVersion(); }

    public static boolean getOnlineMode() { return server.getOnlineMode(); }

    /**
     * With no server set, this stub falls back to a logger named "Server", whereas Bukkit's own
     * method calls server.getLogger() directly.
     */
    public static Logger getLogger() { return server != null ? server.getLogger() : Logger.getLogger("Server"); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) { return server.createInventory(holder, size, title); }

    public static Inventory createInventory(InventoryHolder holder, InventoryType type, String title) { return server.createInventory(holder, type, title); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
}
