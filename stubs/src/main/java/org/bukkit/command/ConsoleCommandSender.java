// Stand-in: Bukkit's ConsoleCommandSender, written for this project's callers; not the real API.
package org.bukkit.command;

/** The server console; it prints what it receives, colour codes stripped. */
public interface ConsoleCommandSender extends CommandSender {}
