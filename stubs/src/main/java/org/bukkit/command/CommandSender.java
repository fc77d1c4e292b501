// Stand-in: Bukkit's CommandSender, written for this project's callers; not the real API.
package org.bukkit.command;

/** Who runs a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
