// Stand-in: Bukkit's Player, written for this project's callers; not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** An online player. Everything it receives is kept (colour codes stripped) and printed as "[Name] text";
 *  the action methods (breakBlock, placeBlock, interact, click, putItem, chat) play the player and fire the events. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private String displayName;
    private boolean op;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private InventoryView view, own;
    private ItemStack cursor;
    private final Spigot spigot = new Spigot();

    public Player(String name, UUID id) {
        super(spawn(), EntityType.PLAYER, id);
        this.name = name;
        displayName = name;
    }

    private static Location spawn() {
        World w = Bukkit.getWorld("world");
        return w == null ? new Location(null, 0.5, 64, 0.5) : w.getSpawnLocation();
    }

    @Override public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    @Override public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    public Player getPlayer() { return isOnline() ? this : null; }

    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    /** Case-insensitive; an op holds every permission. */
    @Override public boolean hasPermission(String perm) { return op || permissions.contains(perm.toLowerCase()); }
    /** Harness: grants a permission. */
    public void addPermission(String perm) { permissions.add(perm.toLowerCase()); }

    private void receive(String text) {
        String t = ChatColor.stripColor(String.valueOf(text));
        received.add(t);
        System.out.println("[" + name + "] " + t);
    }

    /** Harness: every text this player received, in order, colour codes stripped. */
    public List<String> getReceived() { return received; }

    @Override public void sendMessage(String msg) { receive(msg); }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("[title] " + (title == null ? "" : title) + " " + (subtitle == null ? "" : subtitle));
    }
    public Spigot spigot() { return spigot; }

    /** Component messages, recorded as plain text; the action bar as "[action bar] text". */
    public class Spigot {
        public void sendMessage(BaseComponent... components) { receive(BaseComponent.toPlainText(components)); }
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String t = BaseComponent.toPlainText(components);
            receive(type == ChatMessageType.ACTION_BAR ? "[action bar] " + t : t);
        }
    }

    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

    /** Says a line (a leading '/' runs a command): AsyncPlayerChatEvent, then "<Name> msg" to the recipients. */
    public void chat(String msg) {
        if (msg.startsWith("/")) { performCommand(msg.substring(1)); return; }
        AsyncPlayerChatEvent e = call(new AsyncPlayerChatEvent(this, msg, new LinkedHashSet<>(Bukkit.getOnlinePlayers())));
        if (!e.isCancelled()) for (Player p : e.getRecipients()) p.sendMessage("<" + displayName + "> " + e.getMessage());
    }

    private static <E extends Event> E call(E e) { Bukkit.getPluginManager().callEvent(e); return e; }

    /** Breaks a block with the held item: BlockBreakEvent; unless cancelled the block turns to air, its drops
     *  (when isDropItems) go through BlockDropItemEvent into the world, and an orb carries getExpToDrop. */
    public boolean breakBlock(Block b) {
        BlockBreakEvent e = new BlockBreakEvent(b, this);
        e.setExpToDrop(vanillaExp(b.getType()));
        call(e);
        if (e.isCancelled()) return false;
        List<Item> items = new ArrayList<>();
        Location at = b.getLocation().add(0.5, 0.5, 0.5);
        if (e.isDropItems()) for (ItemStack it : b.getDrops(getInventory().getItemInMainHand(), this)) items.add(new Item(at, it));
        BlockState state = b.getState();
        b.setType(Material.AIR);
        if (e.isDropItems()) {
            BlockDropItemEvent d = call(new BlockDropItemEvent(b, state, items));
            if (!d.isCancelled()) for (Item i : d.getItems()) b.getWorld().addEntity(i);
        }
        if (e.getExpToDrop() > 0) ((ExperienceOrb) b.getWorld().spawnEntity(at, EntityType.EXPERIENCE_ORB)).setExperience(e.getExpToDrop());
        return true;
    }

    /** The experience an ore gives when broken without Silk Touch, as on a server; 0 for other blocks. */
    private int vanillaExp(Material type) {
        if (getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0) return 0;
        int[] range = switch (type) {
            case COAL_ORE -> new int[] {0, 2};
            case DIAMOND_ORE, EMERALD_ORE -> new int[] {3, 7};
            case LAPIS_ORE -> new int[] {2, 5};
            case REDSTONE_ORE -> new int[] {1, 5};
            default -> new int[] {0, 0};
        };
        return ThreadLocalRandom.current().nextInt(range[0], range[1] + 1);
    }

    /** Places a block: it is set, then BlockPlaceEvent; cancelling puts back what was there. */
    public boolean placeBlock(Block b, Material type) {
        BlockState old = b.getState();
        b.setType(type);
        if (!call(new BlockPlaceEvent(b, this)).isCancelled()) return true;
        b.setBlockData(old.getBlockData());
        return false;
    }

    /** Clicks a block (PlayerInteractEvent). */
    public boolean interact(Block b, Action action) {
        return !call(new PlayerInteractEvent(this, action, b)).isCancelled();
    }

    public InventoryView getOpenInventory() {
        if (view != null) return view;
        if (own == null) own = new InventoryView(new Inventory(InventoryType.CRAFTING, null), getInventory(), this, "Crafting");
        return own;
    }

    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        view = new InventoryView(inv, getInventory(), this, inv.getTitle());
        inv.getViewers().add(this);
        receive("[opened] " + view.getTitle());
        return view;
    }

    public void closeInventory() {
        InventoryView v = view;
        if (v == null) return;
        view = null;
        v.getTopInventory().getViewers().remove(this);
        call(new InventoryCloseEvent(v));
    }

    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType() == Material.AIR ? null : item; }

    /** Clicks a raw slot of the open view; unless cancelled a shift-click moves the stack to the other
     *  inventory, and another click swaps it with the cursor. */
    public boolean click(int rawSlot, ClickType type) {
        InventoryView v = getOpenInventory();
        if (call(new InventoryClickEvent(v, rawSlot, type)).isCancelled()) return false;
        ItemStack cur = v.getItem(rawSlot);
        if (v.getInventory(rawSlot) == null || view != v && view != null) return true;
        if (type.isShiftClick()) {
            if (cur == null) return true;
            Inventory other = rawSlot < v.getTopInventory().getSize() ? v.getBottomInventory() : v.getTopInventory();
            Map<Integer, ItemStack> left = other.addItem(cur);
            v.setItem(rawSlot, left.get(0));
        } else {
            v.setItem(rawSlot, cursor);
            setItemOnCursor(cur);
        }
        return true;
    }

    /** Puts an item into a raw slot of the open view (a click with it on the cursor); unless cancelled it lands there. */
    public boolean putItem(int rawSlot, ItemStack item) {
        InventoryView v = getOpenInventory();
        if (call(new InventoryClickEvent(v, rawSlot, ClickType.LEFT)).isCancelled()) return false;
        if (v.getInventory(rawSlot) != null) v.setItem(rawSlot, item);
        return true;
    }
}
