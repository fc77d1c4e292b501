// Stand-in: Bukkit's CommandMap, written for this project's callers; not the real API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/** Commands by lower-case label ("name" and "prefix:name"). */
public class CommandMap {
    private final Map<String, Command> commands = new LinkedHashMap<>();

    /** Registers the command as its name (unless taken) and as fallbackPrefix:name. */
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        commands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name, command);
        return commands.putIfAbsent(name, command) == null;
    }

    public Command getCommand(String label) { return commands.get(label.toLowerCase(Locale.ROOT)); }

    /** Runs the command line (no leading slash); false when its first word is no command. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command c = getCommand(words[0]);
        if (c == null) return false;
        try {
            c.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", t);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** Completions of the last word: command labels for the first word, else the command's own. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        List<String> out = new ArrayList<>();
        if (words.length == 1) {
            for (String label : commands.keySet()) if (label.startsWith(words[0].toLowerCase(Locale.ROOT))) out.add(label);
            return out;
        }
        Command c = getCommand(words[0]);
        return c == null ? out : c.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
