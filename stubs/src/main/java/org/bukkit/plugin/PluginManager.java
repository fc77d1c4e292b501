// Stand-in: Bukkit's PluginManager, written for this project's callers; not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** The loaded plug-ins (in load order) and the registered event handlers. */
public class PluginManager {
    private record Handler(Listener listener, Method method, Class<?> type, EventPriority priority, boolean ignoreCancelled, Plugin plugin) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Registers each @EventHandler method (one Event parameter, any visibility) of the listener. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Listeners of a disabled plug-in are accepted here, whereas Bukkit throws
        // IllegalPluginAccessException when the plug-in is not enabled.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, m.getParameterTypes()[0], h.priority(), h.ignoreCancelled(), plugin));
        }
    }

    /** Runs the handlers of the event in priority order (registration order among equals). */
    public void callEvent(Event event) {
        // No thread check is made here; Bukkit throws IllegalStateException when a synchronous
        // event is called off the main thread, or an asynchronous one from it.
        List<Handler> hs = new ArrayList<>();
        for (Handler h : handlers) if (h.type.isInstance(event)) hs.add(h);
        hs.sort(Comparator.comparing(Handler::priority));
        for (Handler h : hs) {
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void addPlugin(Plugin plugin) {
        if (plugins.putIfAbsent(plugin.getName(), plugin) != null) throw new IllegalArgumentException("Plug-in " + plugin.getName() + " is already loaded");
    }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    public boolean isPluginEnabled(String name) {
        Plugin p = plugins.get(name);
        return p != null && p.isEnabled();
    }

    /** Enables every loaded plug-in, each after the loaded plug-ins it soft-depends on. */
    public void enablePlugins() {
        Set<Plugin> seen = new HashSet<>();
        for (Plugin p : getPlugins()) enableAfterSoftDepends(p, seen);
    }

    private void enableAfterSoftDepends(Plugin p, Set<Plugin> seen) {
        if (!seen.add(p)) return;
        for (String d : p.getDescription().getSoftDepend()) if (plugins.containsKey(d)) enableAfterSoftDepends(plugins.get(d), seen);
        enablePlugin(p);
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        Bukkit.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
        }
    }

    /** Calls onDisable, then cancels the plug-in's tasks and drops its listeners and services. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        Bukkit.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        Bukkit.getServicesManager().unregisterAll(plugin);
        handlers.removeIf(h -> h.plugin == plugin);
    }

    /** Disables the plug-ins in reverse load order. */
    public void disablePlugins() {
        Plugin[] ps = getPlugins();
        for (int i = ps.length - 1; i >= 0; i--) disablePlugin(ps[i]);
    }
}
