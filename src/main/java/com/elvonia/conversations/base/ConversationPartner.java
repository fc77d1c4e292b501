package com.elvonia.conversations.base;

import java.util.UUID;

/**
 * A participant in a conversation, identified by UUID and able to receive messages of MessageType.
 */
public interface ConversationPartner<MessageType> {

    /**
     * Provides you with the uuid of this specific conversation partner.
     *
     * @return uuid of the partner
     */
    UUID getUniqueIdentifier();

    /**
     * Sends a message to the partner
     *
     * @param message message to send
     */
    void sendMessage(MessageType message);
}
