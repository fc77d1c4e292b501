package com.elvonia.conversations.base;

import java.util.Map;

/**
 * What a finished conversation hands to its whenDone callback: the partner and the answers, keyed
 * by question key.
 */
public class ConversationContext<Partner extends ConversationPartner<MessageType>, MessageType> {

    private final Partner partner;
    private final Map<String, MessageType> inputs;

    public ConversationContext(Partner partner, Map<String, MessageType> inputs) {
        this.partner = partner;
        this.inputs = inputs;
    }

    public Partner getConversationPartner() {
        return partner;
    }

    /**
     * The answer to the question with this key, or null.
     */
    public MessageType getInput(String key) {
        return inputs.get(key);
    }
}
