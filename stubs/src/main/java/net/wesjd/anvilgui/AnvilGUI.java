// Stand-in: AnvilGUI, written for this project's callers; not the real API.
package net.wesjd.anvilgui;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * An anvil that asks a player for a line of text. Clicks in it are cancelled; a click on one of its
 * slots hands the typed text to onClick, whose actions are then carried out; closing it calls onClose once.
 */
public class AnvilGUI implements Listener {
    private final Player player;
    private final AnvilInventory inventory;
    private final Consumer<StateSnapshot> closeHandler;
    private final BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;
    private boolean open = true;

    private AnvilGUI(Builder b, Player player) {
        this.player = player;
        this.closeHandler = b.closeHandler;
        this.clickHandler = b.clickHandler;
        inventory = (AnvilInventory) Bukkit.createInventory(player, InventoryType.ANVIL, b.title);
        ItemStack paper = new ItemStack(Material.PAPER);
        ItemMeta meta = paper.getItemMeta();
        meta.setDisplayName(b.text);
        paper.setItemMeta(meta);
        inventory.setItem(Slot.INPUT_LEFT, paper);
        inventory.setRenameText(b.text);
        Bukkit.getPluginManager().registerEvents(this, b.plugin);
        player.openInventory(inventory);
    }

    private StateSnapshot snapshot() {
        String text = inventory.getRenameText();
        ItemStack input = inventory.getItem(Slot.INPUT_LEFT);
        if (text == null && input != null && input.getItemMeta() != null) {
            text = input.getItemMeta().getDisplayName();
        }
        return new StateSnapshot(text, player);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!open || event.getInventory() != inventory) {
            return;
        }
        event.setCancelled(true);
        int slot = event.getRawSlot();
        // In this stub every click in the anvil is cancelled, and onClick receives only raw slots
        // 0 to 2. AnvilGUI itself has interactableSlots, which leaves chosen slots usable; this
        // stub has no such option.
        if (slot >= 0 && slot <= Slot.OUTPUT && clickHandler != null) {
            List<ResponseAction> actions = clickHandler.apply(slot, snapshot());
            if (actions != null) {
                for (ResponseAction action : actions) {
                    action.accept(this, player);
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!open || event.getInventory() != inventory) {
            return;
        }
        // This stub has no preventClose, so closing always ends the GUI and calls onClose.
        // AnvilGUI's builder can be set to reopen the anvil instead.
        open = false;
        if (closeHandler != null) {
            closeHandler.accept(snapshot());
        }
    }

    public static class Builder {
        private Consumer<StateSnapshot> closeHandler;
        private BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;
        private String text = "";
        private String title = "Repair & Name";
        private Plugin plugin;

        public Builder onClose(Consumer<StateSnapshot> closeHandler) {
            this.closeHandler = closeHandler;
            return this;
        }

        public Builder onClick(BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AnvilGUI open(Player player) {
            if (plugin == null) {
                throw new IllegalArgumentException("plugin is required");
            }
            return new AnvilGUI(this, player);
        }
    }

    /** Raw slot numbers of the anvil. */
    public static final class Slot {
        public static final int INPUT_LEFT = 0;
        public static final int OUTPUT = 2;

        private Slot() {
        }
    }

    /** What onClick asks to happen next. */
    @FunctionalInterface
    public interface ResponseAction {
        void accept(AnvilGUI gui, Player player);

        static ResponseAction close() {
            return (gui, player) -> player.closeInventory();
        }

        static ResponseAction openInventory(Inventory inventory) {
            return (gui, player) -> player.openInventory(inventory);
        }
    }

    /** The anvil's state when a handler runs. */
    public static final class StateSnapshot {
        private final String text;
        private final Player player;

        StateSnapshot(String text, Player player) {
            this.text = text;
            this.player = player;
        }

        public String getText() {
            return text;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
