// Stand-in: Bukkit's InvalidConfigurationException, written for this project's callers; not the real API.
package org.bukkit.configuration;

/** Thrown when a configuration's text is not valid YAML (or not a map at the top). */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) { super(message, cause); }
}
