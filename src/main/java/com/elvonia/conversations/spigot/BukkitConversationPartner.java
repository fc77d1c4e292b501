/*
 * Wraps a Bukkit Player as a conversation partner that takes plain String messages. It reports the
 * player's UUID as its identifier and passes each message to the player's own sendMessage.
 */
package com.elvonia.conversations.spigot;

import com.elvonia.conversations.base.ConversationPartner;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * String-typed partner: messages go out as legacy chat text rather than as components.
 */
public class BukkitConversationPartner implements ConversationPartner<String> {

    private final Player player;

    BukkitConversationPartner(Player player) {
        this.player = player;
    }

    @Override
    public UUID getUniqueIdentifier() {
        return player.getUniqueId();
    }

    @Override
    public void sendMessage(String message) {
        player.sendMessage(message);
    }

    public Player getPlayer() {
        return player;
    }
}
