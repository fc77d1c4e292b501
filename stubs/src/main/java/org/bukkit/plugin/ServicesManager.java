// Stand-in: Bukkit's ServicesManager, written for this project's callers; not the real API.
package org.bukkit.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Services registered by plug-ins; a plug-in's services go when it is disabled. */
public class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<>(service, provider, plugin, priority));
    }

    /** The provider of the highest priority (the first registered among equals), or null. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        for (RegisteredServiceProvider<?> r : providers)
            if (r.service == service && (best == null || r.priority.compareTo(best.priority) > 0)) best = r;
        return (RegisteredServiceProvider<T>) best;
    }

    public void unregisterAll(Plugin plugin) { providers.removeIf(r -> r.plugin == plugin); }
}
