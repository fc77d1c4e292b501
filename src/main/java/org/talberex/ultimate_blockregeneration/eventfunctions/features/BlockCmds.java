/*
 * Runs a regenerating block's configured commands for the player who broke it, at the block's
 * location. The commands are held as groups, and each group either runs whole or is skipped on one
 * chance roll. Before a command is dispatched, its placeholders are filled from the player and the
 * block coordinates.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.features;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.functions.BlockCommands;
import org.talberex.ultimate_blockregeneration.placeholders.StatsExpansion;

public class BlockCmds {

    /**
     * Groups are rolled one after another, so several groups, or none, can run for one break; an
     * empty group is skipped without a roll.
     */
    public static void BlockCmd(RegenBlock regenBlock, Player player, Location loc) {
        List<List<BlockCommands>> cmdlist = regenBlock.getCommands();
        for (List<BlockCommands> commandGroup : cmdlist) {
            if (!commandGroup.isEmpty()) {
                // The chance for the whole group is read only from its last command, so chances
                // set on earlier entries are not used. For example, a last-entry chance of 0.25
                // runs the group on about a quarter of rolls, since Math.random() is in [0,1); 1
                // always runs it and 0 never does.
                BlockCommands lastCommand = commandGroup.get(commandGroup.size() - 1);
                double c = lastCommand.getChance();
                if (Math.random() < c) {
                    for (BlockCommands blockCommands : commandGroup) {
                        String cmd = blockCommands.getCmd();
                        CommandSender sender = player;
                        // A runner of "Console", in any letter case, sends the command as the
                        // server console; any other value keeps the breaking player as sender.
                        if (blockCommands.getRunner().equalsIgnoreCase("Console")) {
                            sender = Bukkit.getConsoleSender();
                        }
                        cmd = cmd.replace("%player%", player.getName())
                                .replace("%x%", String.valueOf(loc.getBlockX()))
                                .replace("%y%", String.valueOf(loc.getBlockY()))
                                .replace("%z%", String.valueOf(loc.getBlockZ()))
                                .replace("%world%", loc.getWorld().getName());

                        // Only player senders go through StatsExpansion.setPapi, and only when the
                        // flag is on, so console-run commands get just the five replacements
                        // above.
                        if (Ultimate_BlockRegeneration.DependencyPA && sender instanceof Player) {
                            cmd = StatsExpansion.setPapi(cmd, (Player) sender);
                        }
                        Bukkit.dispatchCommand(sender, cmd);
                    }
                }
            }
        }
    }
}
