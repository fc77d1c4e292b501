package com.elvonia.conversations.spigot;

import com.elvonia.conversations.base.ConversationContext;
import com.elvonia.conversations.base.question.Question;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

/**
 * Asks players questions in chat. A player has at most one running conversation, and the next chat
 * line answers it. One chat listener per plugin serves every manager, however many are made.
 */
public class SpigotConversationManager {

    private static final Map<UUID, Conversation> running = new ConcurrentHashMap<>();
    private static final Set<Plugin> listening = ConcurrentHashMap.newKeySet();

    public SpigotConversationManager(Plugin plugin) {
        if (listening.add(plugin)) {
            Bukkit.getPluginManager().registerEvents(new ChatListener(), plugin);
        }
    }

    public Builder newConversationBuilder(Player player) {
        return new Builder(new SpigotConversationPartner(player));
    }

    /**
     * Collects the question and the callback of one conversation.
     */
    public static class Builder {

        private final SpigotConversationPartner partner;
        private Question<BaseComponent[]> question;
        private Consumer<ConversationContext<SpigotConversationPartner, BaseComponent[]>> done = context -> {};

        Builder(SpigotConversationPartner partner) {
            this.partner = partner;
        }

        public Builder withQuestion(Question<BaseComponent[]> question) {
            this.question = question;
            return this;
        }

        public Builder whenDone(Consumer<ConversationContext<SpigotConversationPartner, BaseComponent[]>> done) {
            this.done = done;
            return this;
        }

        public Conversation build() {
            return new Conversation(this);
        }
    }

    /**
     * A built conversation. start() sends the question and replaces any conversation the player
     * already has.
     */
    public static class Conversation {

        private final Builder builder;

        Conversation(Builder builder) {
            this.builder = builder;
        }

        public void start() {
            running.put(builder.partner.getUniqueIdentifier(), this);
            builder.partner.sendMessage(builder.question.getMessage());
        }
    }

    /**
     * Takes the chat line of a player in a conversation: it is not broadcast, its & colours become
     * components, and whenDone runs after the conversation is removed, so it may start the next one.
     */
    public static class ChatListener implements Listener {

        @EventHandler(priority = EventPriority.LOWEST)
        public void onChat(AsyncPlayerChatEvent event) {
            Conversation conversation = running.remove(event.getPlayer().getUniqueId());
            if (conversation == null) {
                return;
            }
            event.setCancelled(true);
            Builder builder = conversation.builder;
            BaseComponent[] input = TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', event.getMessage()));
            builder.done.accept(new ConversationContext<>(builder.partner, Map.of(builder.question.getKey(), input)));
        }
    }
}
