// Stand-in: the console of the stand-in server (main class of its runnable jar); not a real server's console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Starts a server in the current directory with the plug-in jars named as arguments (or the words Vault and
 * PlaceholderAPI for the built-in stand-ins), enables them, then reads lines until "stop" (or end of input).
 * A line starting with a verb below plays players or shows the world; any other line is a console command.
 */
public final class Console {
    private static final Map<String, String> USAGE = Map.ofEntries(
            Map.entry("join", "<p> [op]"), Map.entry("perm", "<p> <node>"), Map.entry("as", "<p> <command line>"),
            Map.entry("give", "<p> <MATERIAL> [amount]"), Map.entry("hold", "<p> <MATERIAL>"), Map.entry("enchant", "<p> <ENCHANT> <level>"),
            Map.entry("tp", "<p> <x> <y> <z>"), Map.entry("setblock", "<x> <y> <z> <MATERIAL|minecraft:name[prop=value,...]>"), Map.entry("block", "<x> <y> <z>"),
            Map.entry("break", "<p> <x> <y> <z>"), Map.entry("place", "<p> <x> <y> <z> <MATERIAL>"), Map.entry("left", "<p> <x> <y> <z>"),
            Map.entry("right", "<p> <x> <y> <z>"), Map.entry("click", "<p> <slot> [left|right|shift]"), Map.entry("put", "<p> <slot> <MATERIAL> [amount]"),
            Map.entry("chat", "<p> <text...>"), Map.entry("anvil", "<p> <text...>"), Map.entry("inv", "<p>"), Map.entry("items", "<p>"),
            Map.entry("tick", "<n>"), Map.entry("save", ""), Map.entry("load", ""), Map.entry("unload", ""),
            Map.entry("event", "<physics|fade|burn|explode|entityexplode|ignite|piston|bucketempty|bucketfill|damage> <x> <y> <z> [p]"),
            Map.entry("balance", "<p>"), Map.entry("papi", "<p> <text...>"), Map.entry("tab", "<p> <command line...>"), Map.entry("entities", ""),
            Map.entry("stop", ""));

    private final Server server;
    private final World world;
    private String raw;

    private Console(Server server) {
        this.server = server;
        this.world = server.getWorld("world");
    }

    public static void main(String[] args) throws Exception {
        // Server.start is called here as a static method that builds a server from a folder,
        // whereas in Bukkit, Server is an interface with no such method and the server software
        // creates the running server.
        Server server = Server.start(new File("."));
        for (String a : args) {
            if (a.equals("Vault")) server.loadBuiltIn("Vault", "net.milkbowl.vault.VaultPlugin");
            else if (a.equals("PlaceholderAPI")) server.loadBuiltIn("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin");
            else server.loadPlugin(new File(a));
        }
        server.enablePlugins();
        System.out.println("Done. Verbs: " + String.join(" ", new java.util.TreeSet<>(USAGE.keySet())) + "; any other line is a console command.");
        Console c = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!c.run(line)) break;
        server.shutdown();
        System.exit(0);
    }

    /** Runs one console line; false after "stop". */
    public boolean run(String rawLine) {
        raw = rawLine;
        String line = rawLine.trim();
        if (line.isEmpty()) return true;
        String[] w = line.split(" +");
        String verb = w[0].toLowerCase();
        if (!USAGE.containsKey(verb)) {
            server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
            return true;
        }
        try {
            return verb(verb, w);
        } catch (NumberFormatException | IndexOutOfBoundsException | NoSuchFieldException e) {
            System.out.println("? " + verb + " " + USAGE.get(verb));
        } catch (IllegalArgumentException e) {
            System.out.println("? " + verb + " " + USAGE.get(verb) + " (" + e.getMessage() + ")");
        } catch (Exception e) {
            System.out.println("! " + line + ": " + e);
            e.printStackTrace(System.out);
        }
        return true;
    }

    private boolean verb(String verb, String[] w) throws Exception {
        switch (verb) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
            case "perm" -> player(w[1]).addPermission(w[2]);
            case "as" -> { String cmd = rest(2, false); player(w[1]).performCommand(cmd.startsWith("/") ? cmd.substring(1) : cmd); }
            case "give" -> player(w[1]).getInventory().addItem(new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1))
                    .values().forEach(left -> System.out.println("did not fit: " + describe(left)));
            case "hold" -> player(w[1]).getInventory().setItemInMainHand(new ItemStack(material(w[2])));
            case "enchant" -> {
                ItemStack held = player(w[1]).getInventory().getItemInMainHand();
                ItemMeta meta = held.getItemMeta();
                if (meta == null) throw new IllegalArgumentException("nothing held");
                meta.addEnchant((Enchantment) Enchantment.class.getField(w[2].toUpperCase()).get(null), Integer.parseInt(w[3]), true);
                held.setItemMeta(meta);
            }
            case "tp" -> player(w[1]).teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "setblock" -> block(w, 1).setBlockData(blockData(w[4]));
            case "block" -> { Block b = block(w, 1); System.out.println(b.getType() + " " + b.getBlockData().getAsString()); }
            case "break" -> player(w[1]).breakBlock(block(w, 2));
            case "place" -> player(w[1]).placeBlock(block(w, 2), material(w[5]));
            case "left", "right" -> player(w[1]).interact(block(w, 2), verb.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
            case "click" -> player(w[1]).click(Integer.parseInt(w[2]), w.length < 4 ? ClickType.LEFT
                    : switch (w[3]) { case "left" -> ClickType.LEFT; case "right" -> ClickType.RIGHT; case "shift" -> ClickType.SHIFT_LEFT;
                        default -> throw new IllegalArgumentException(w[3]); });
            case "put" -> player(w[1]).putItem(Integer.parseInt(w[2]), new ItemStack(material(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1));
            case "chat" -> player(w[1]).chat(rest(2, false));
            case "anvil" -> {
                Player p = player(w[1]);
                if (!(p.getOpenInventory().getTopInventory() instanceof AnvilInventory a)) throw new IllegalArgumentException("no anvil open");
                a.setRenameText(rest(2, false));
                p.click(2, ClickType.LEFT);
            }
            case "inv" -> { Player p = player(w[1]); System.out.println("title: " + ChatColor.stripColor(p.getOpenInventory().getTitle())); show(p.getOpenInventory().getTopInventory()); }
            case "items" -> show(player(w[1]).getInventory());
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "save" -> { for (World x : server.getWorlds()) Bukkit.getPluginManager().callEvent(new WorldSaveEvent(x)); }
            case "load" -> server.loadWorld(world);
            case "unload" -> server.unloadWorld(world);
            case "event" -> event(w);
            case "balance" -> {
                RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
                System.out.println(rsp == null ? "no economy" : w[1] + ": " + rsp.getProvider().getBalance(Bukkit.getOfflinePlayer(w[1])));
            }
            case "papi" -> System.out.println(ChatColor.stripColor(PlaceholderAPI.setPlaceholders(player(w[1]), rest(2, false))));
            case "tab" -> System.out.println(server.tabComplete(player(w[1]), rest(2, true).replaceFirst("^/", "")));
            case "entities" -> {
                for (Entity e : world.getEntities()) {
                    Location l = e.getLocation();
                    System.out.printf("%s %.1f %.1f %.1f %s%n", e.getType(), l.getX(), l.getY(), l.getZ(), e instanceof ExperienceOrb o ? "xp=" + o.getExperience()
                            : e.getCustomName() == null ? "" : ChatColor.stripColor(e.getCustomName()));
                }
            }
            case "stop" -> { return false; }
        }
        return true;
    }

    private void event(String[] w) {
        Block b = block(w, 2);
        Player p = w.length > 5 ? player(w[5]) : null;
        Event e = switch (w[1]) {
            // Each block event here is built from the block alone, whereas Bukkit's
            // BlockPhysicsEvent constructors also take the changed BlockData.
            case "physics" -> new BlockPhysicsEvent(b);
            case "fade" -> new BlockFadeEvent(b);
            case "burn" -> new BlockBurnEvent(b);
            case "explode" -> new BlockExplodeEvent(b, List.of(b));
            case "entityexplode" -> new EntityExplodeEvent(p, b.getLocation(), List.of(b));
            case "ignite" -> new BlockIgniteEvent(b, p);
            case "piston" -> new BlockPistonExtendEvent(b);
            case "bucketempty" -> new PlayerBucketEmptyEvent(need(p), b);
            case "bucketfill" -> new PlayerBucketFillEvent(need(p), b);
            // The damage event here takes only the entity and the amount, whereas Bukkit's
            // EntityDamageEvent constructors also take a DamageCause.
            case "damage" -> { need(p).teleport(b.getLocation().add(0.5, 0, 0.5)); yield new EntityDamageEvent(p, 1.0); }
            default -> throw new IllegalArgumentException("no event " + w[1]);
        };
        Bukkit.getPluginManager().callEvent(e);
        System.out.println(e.getEventName() + (((Cancellable) e).isCancelled() ? " cancelled" : " not cancelled"));
    }

    private static Player need(Player p) {
        if (p == null) throw new IllegalArgumentException("this event needs a player");
        return p;
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private Block block(String[] w, int i) { return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }

    private static Material material(String name) { return Material.valueOf(name.toUpperCase()); }

    /** A material, or the form "block" prints, e.g. minecraft:wheat[age=7] or minecraft:furnace[facing=east]. */
    private static BlockData blockData(String s) {
        Matcher m = Pattern.compile("(?:minecraft:)?(\\w+)(?:\\[(.*)])?").matcher(s.toLowerCase());
        if (!m.matches()) throw new IllegalArgumentException(s);
        BlockData d = material(m.group(1)).createBlockData();
        if (m.group(2) != null) for (String prop : m.group(2).split(",")) {
            String[] kv = prop.split("=", 2);
            String v = kv.length < 2 ? "" : kv[1].trim().toUpperCase();
            if (kv[0].trim().equals("age") && d instanceof Ageable a) a.setAge(Integer.parseInt(v));
            else if (kv[0].trim().equals("facing") && d instanceof Directional f) f.setFacing(BlockFace.valueOf(v));
            else if (kv[0].trim().equals("axis") && d instanceof Orientable o) o.setAxis(Axis.valueOf(v));
            else throw new IllegalArgumentException(m.group(1) + " has no property " + kv[0].trim());
        }
        return d;
    }

    /** The raw line after its first words; a tab line keeps its trailing space (an empty last word). */
    private String rest(int from, boolean keepTrailing) {
        Matcher m = Pattern.compile("^\\s*(\\S+ +){" + from + "}").matcher(raw);
        if (!m.find()) throw new IndexOutOfBoundsException();
        String r = keepTrailing ? raw.substring(m.end()) : raw.substring(m.end()).strip();
        if (r.isEmpty() && !keepTrailing) throw new IndexOutOfBoundsException();
        return r;
    }

    private static void show(Inventory inv) {
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it != null && it.getType() != Material.AIR) System.out.println(i + ": " + describe(it));
        }
    }

    private static String describe(ItemStack it) {
        ItemMeta m = it.getItemMeta();
        String s = it.getType() + " x" + it.getAmount();
        if (m == null) return s;
        if (!m.getDisplayName().isEmpty()) s += " \"" + ChatColor.stripColor(m.getDisplayName()) + "\"";
        if (m.getLore() != null) s += " lore=" + m.getLore().stream().map(ChatColor::stripColor).toList();
        if (m.getDamage() > 0) s += " damage=" + m.getDamage();
        for (Map.Entry<Enchantment, Integer> e : m.getEnchants().entrySet()) s += " " + e.getKey().getName() + "=" + e.getValue();
        return s;
    }
}
