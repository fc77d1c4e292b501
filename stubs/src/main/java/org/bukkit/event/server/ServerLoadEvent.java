// Stand-in: Bukkit's ServerLoadEvent, written for this project's callers; not the real API.
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** Fired once the plug-ins are enabled. */
public class ServerLoadEvent extends Event {}
