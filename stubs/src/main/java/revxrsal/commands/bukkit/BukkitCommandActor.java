// Stand-in: Lamp's BukkitCommandActor, written for this project's callers; not the real API.
package revxrsal.commands.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** The sender of a command, handed to command methods that ask for an actor. */
public class BukkitCommandActor {
    private final CommandSender sender;

    public BukkitCommandActor(CommandSender sender) {
        this.sender = sender;
    }

    public boolean isPlayer() {
        return sender instanceof Player;
    }

    public Player getAsPlayer() {
        return isPlayer() ? (Player) sender : null;
    }
}
