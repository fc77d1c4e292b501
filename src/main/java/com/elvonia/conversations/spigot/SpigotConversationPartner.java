/*
 * Wraps a Bukkit Player as a conversation partner whose messages are BungeeCord BaseComponent
 * arrays. The identifier is the player's UUID, and messages are sent through player.spigot(),
 * which accepts components rather than plain Strings.
 */
package com.elvonia.conversations.spigot;

import com.elvonia.conversations.base.ConversationPartner;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.entity.Player;

public class SpigotConversationPartner implements ConversationPartner<BaseComponent[]> {

    private final Player player;

    SpigotConversationPartner(Player player) {
        this.player = player;
    }

    @Override
    public UUID getUniqueIdentifier() {
        return player.getUniqueId();
    }

    @Override
    public void sendMessage(BaseComponent... message) {
        player.spigot().sendMessage(message);
    }

    public Player getPlayer() {
        return player;
    }
}
