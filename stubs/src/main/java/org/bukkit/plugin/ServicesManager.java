// Stand-in: Bukkit's ServicesManager, written for this project's callers; not the real API.
package org.bukkit.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Services registered by plug-ins; a plug-in's services go when it is disabled. */
public class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        providers.add(new RegisteredServiceProvider<>(service, provider, plugin));
    }

    /** The first registered provider, or null. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> r : providers) if (r.service == service) return (RegisteredServiceProvider<T>) r;
        return null;
    }

    public void unregisterAll(Plugin plugin) { providers.removeIf(r -> r.plugin == plugin); }
}
