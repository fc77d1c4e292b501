/*
 * Parses a material's configured command lines into groups of runner, command and chance entries.
 * LoadCommands reads the string list at Materials.<key>.Commands. Each line becomes one group, and
 * the groups keep the order of the config list.
 */
package org.talberex.ultimate_blockregeneration.functions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class BlockCommands {
    String Runner;
    String Cmd;
    Double Chance;

    public Double getChance() {
        return Chance;
    }

    public void setChance(Double chance) {
        Chance = chance;
    }

    public String getRunner() {
        return Runner;
    }

    public void setRunner(String runner) {
        Runner = runner;
    }

    public BlockCommands(String runner, String cmd, Double Chance) {
        this.Runner = runner;
        this.Cmd = cmd;
        this.Chance = Chance;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    /**
     * Example: the line "console ; say hi ; 0.5 > player ; spawn" yields one group of two entries:
     * (console, say hi, 0.5) and (player, spawn, 1.0). An absent or empty list returns an empty
     * outer list.
     */
    public static List<List<BlockCommands>> LoadCommands(YamlConfiguration yml, String key) {
        List<List<BlockCommands>> groupedCommands = new ArrayList<>();
        List<String> cmdlist = yml.getStringList("Materials." + key + ".Commands");
        for (String s : cmdlist) {
            List<BlockCommands> currentGroup = new ArrayList<>();

            // Разделение команд по " > " для группирования
            String[] commands = s.split(" > ");
            for (String commandStr : commands) {
                // Each part must contain at least a runner and a command separated by " ; ". The
                // command text itself cannot contain " ; " because it would be taken as a further
                // field.
                String[] cmd = commandStr.split(" ; ");
                String runner = cmd[0];
                String command = cmd[1];
                // A chance is read only when a part has exactly three fields. Any other count
                // keeps the weight at 1.0.
                double chance = cmd.length == 3 ? Double.parseDouble(cmd[2]) : 1.0;
                BlockCommands bc = new BlockCommands(runner, command, chance);
                currentGroup.add(bc);
            }

            groupedCommands.add(currentGroup);
        }

        return groupedCommands;
    }

    @Override
    public String toString() {
        return Runner + " ; " + Cmd + " ; " + Chance + "  ";
    }
}
