// Stand-in: Lamp's SuggestionProvider, written for this project's callers; not the real API.
package revxrsal.commands.autocomplete;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.Command;
import revxrsal.commands.bukkit.BukkitCommandActor;

/** Gives the words offered for a parameter marked {@code @id} in {@code @AutoComplete}. */
@FunctionalInterface
public interface SuggestionProvider {
    Collection<String> getSuggestions(List<String> args, BukkitCommandActor sender, Command command);
}
