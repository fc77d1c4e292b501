// Stand-in: Lamp's BukkitCommandHandler, written for this project's callers; not the real API.
package revxrsal.commands.bukkit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import revxrsal.commands.annotation.AutoComplete;
import revxrsal.commands.annotation.Command;
import revxrsal.commands.annotation.Subcommand;
import revxrsal.commands.autocomplete.AutoCompleter;
import revxrsal.commands.autocomplete.SuggestionProvider;
import revxrsal.commands.bukkit.annotation.CommandPermission;

/**
 * Turns an object whose class carries {@code @Command} into a server command: each {@code @Subcommand}
 * method is run for the command lines that begin with its words, its parameters bound from the rest.
 */
public class BukkitCommandHandler {
    private final Plugin plugin;
    private final AutoCompleter autoCompleter = new AutoCompleter();

    private BukkitCommandHandler(Plugin plugin) {
        this.plugin = plugin;
    }

    public static BukkitCommandHandler create(Plugin plugin) {
        return new BukkitCommandHandler(plugin);
    }

    public AutoCompleter getAutoCompleter() {
        return autoCompleter;
    }

    public BukkitCommandHandler register(Object... handlers) {
        for (Object handler : handlers) {
            Command root = handler.getClass().getAnnotation(Command.class);
            // A class without @Command is refused here, and methods carrying only @Command are
            // never registered; Lamp also accepts @Command placed on methods alone.
            if (root == null) {
                throw new IllegalArgumentException(handler.getClass().getName() + " has no @Command");
            }
            List<Sub> subs = new ArrayList<>();
            for (Method m : handler.getClass().getMethods()) {
                Subcommand sc = m.getAnnotation(Subcommand.class);
                if (sc != null) {
                    for (String words : sc.value()) {
                        subs.add(new Sub(words.trim().split("\\s+"), m));
                    }
                }
            }
            subs.sort(Comparator.comparingInt((Sub s) -> -s.words.length));
            for (String name : root.value()) {
                Bukkit.getServer().getCommandMap().register(plugin.getName(), new LampCommand(name, handler, subs));
            }
        }
        return this;
    }

    private record Sub(String[] words, Method method) {
        boolean matches(String[] args, int n) {
            for (int i = 0; i < n; i++) {
                if (!words[i].equalsIgnoreCase(args[i])) {
                    return false;
                }
            }
            return true;
        }

        String usage(String label) {
            StringBuilder sb = new StringBuilder("/" + label + " " + String.join(" ", words));
            Parameter[] ps = method.getParameters();
            for (int i = 1; i < ps.length; i++) {
                sb.append(" <").append(ps[i].isNamePresent() ? ps[i].getName()
                        : ps[i].getType() == Player.class ? "player" : "name").append('>');
            }
            return sb.toString();
        }
    }

    private class LampCommand extends org.bukkit.command.Command {
        private final Object handler;
        private final List<Sub> subs;

        LampCommand(String name, Object handler, List<Sub> subs) {
            super(name);
            this.handler = handler;
            this.subs = subs;
        }

        private boolean allowed(CommandSender sender, CommandPermission p) {
            return p == null || sender.hasPermission(p.value());
        }

        private boolean allowed(CommandSender sender, Sub sub) {
            return allowed(sender, handler.getClass().getAnnotation(CommandPermission.class))
                    && allowed(sender, sub.method.getAnnotation(CommandPermission.class));
        }

        @Override
        public boolean execute(CommandSender sender, String label, String[] args) {
            if (!allowed(sender, handler.getClass().getAnnotation(CommandPermission.class))) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
                return true;
            }
            Sub sub = subs.stream().filter(s -> args.length >= s.words.length && s.matches(args, s.words.length))
                    .findFirst().orElse(null);
            if (sub == null) {
                sender.sendMessage(ChatColor.RED + "Usage:");
                subs.stream().filter(s -> allowed(sender, s)).map(s -> s.usage(label)).sorted().distinct()
                        .forEach(u -> sender.sendMessage(ChatColor.RED + u));
                return true;
            }
            if (!allowed(sender, sub)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
                return true;
            }
            Parameter[] ps = sub.method.getParameters();
            Object[] values = new Object[ps.length];
            int next = sub.words.length;
            for (int i = 0; i < ps.length; i++) {
                Class<?> type = ps[i].getType();
                if (i == 0 && type == BukkitCommandActor.class) {
                    values[i] = new BukkitCommandActor(sender);
                } else if (i == 0 && type == Player.class) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(ChatColor.RED + "You must be a player to use this command!");
                        return true;
                    }
                    values[i] = sender;
                } else if (next >= args.length) {
                    // Every parameter is required here, while Lamp also allows @Optional and
                    // @Default parameters that may be left out.
                    sender.sendMessage(ChatColor.RED + "Usage: " + sub.usage(label));
                    return true;
                } else if (type == Player.class) {
                    Player p = Bukkit.getPlayerExact(args[next++]);
                    if (p == null) {
                        sender.sendMessage(ChatColor.RED + "Invalid player: " + args[next - 1]);
                        return true;
                    }
                    values[i] = p;
                } else {
                    // Any other parameter type is handed the raw String word here, whereas Lamp
                    // parses numbers, booleans, enums and other types through its value resolvers.
                    values[i] = args[next++];
                }
            }
            try {
                sub.method.invoke(handler, values);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                cause.printStackTrace();
                sender.sendMessage(ChatColor.RED + "An error occurred while executing this command: " + cause);
            }
            return true;
        }

        @Override
        public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
            Set<String> out = new LinkedHashSet<>();
            int last = args.length - 1;
            if (last < 0 || !allowed(sender, handler.getClass().getAnnotation(CommandPermission.class))) {
                return new ArrayList<>();
            }
            AutoComplete rootWords = handler.getClass().getAnnotation(AutoComplete.class);
            if (last == 0 && rootWords != null) {
                out.addAll(Arrays.asList(rootWords.value().split("\\s*\\|\\s*")));
            }
            Set<String> words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (Sub s : subs) {
                if (!allowed(sender, s) || !s.matches(args, Math.min(last, s.words.length))) {
                    continue;
                }
                if (last < s.words.length) {
                    words.add(s.words[last]);
                    continue;
                }
                AutoComplete ac = s.method.getAnnotation(AutoComplete.class);
                int pos = last - s.words.length;
                String[] specs = ac == null ? new String[0] : ac.value().replaceAll("\\s*\\|\\s*", "|").trim().split("\\s+");
                // With no @AutoComplete spec nothing is offered for a parameter here, while Lamp
                // by default suggests online player names for Player parameters and constants for
                // enum parameters.
                if (pos >= specs.length || pos + 1 >= s.method.getParameterCount()) {
                    continue;
                }
                String spec = specs[pos];
                if (spec.startsWith("@")) {
                    SuggestionProvider p = autoCompleter.getSuggestionProvider(spec.substring(1));
                    Collection<String> got = p == null ? null
                            : p.getSuggestions(Arrays.asList(args), new BukkitCommandActor(sender), this);
                    if (got != null) {
                        out.addAll(got);
                    }
                } else if (spec.contains("|")) {
                    out.addAll(Arrays.asList(spec.split("\\|")));
                }
            }
            out.addAll(words);
            String prefix = args[last].toLowerCase();
            out.removeIf(w -> w.isEmpty() || !w.toLowerCase().startsWith(prefix));
            return new ArrayList<>(out);
        }
    }
}
