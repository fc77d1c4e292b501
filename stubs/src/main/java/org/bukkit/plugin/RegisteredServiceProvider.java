// Stand-in: Bukkit's RegisteredServiceProvider, written for this project's callers; not the real API.
package org.bukkit.plugin;

/** One provider of a service, registered by a plug-in. */
public class RegisteredServiceProvider<T> {
    final Class<T> service;
    final T provider;
    final Plugin plugin;

    RegisteredServiceProvider(Class<T> service, T provider, Plugin plugin) {
        this.service = service;
        this.provider = provider;
        this.plugin = plugin;
    }

    public T getProvider() { return provider; }
}
