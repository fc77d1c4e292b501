package com.elvonia.conversations.base.question;

/**
 * One prompt of a conversation: the message that asks it and the key its answer is stored under.
 */
public class Question<MessageType> {

    private final String key;
    private final MessageType message;

    private Question(String key, MessageType message) {
        this.key = key;
        this.message = message;
    }

    /**
     * Creates a question whose answer is stored under key.
     */
    public static <MessageType> Question<MessageType> of(String key, MessageType message) {
        return new Question<>(key, message);
    }

    public String getKey() {
        return key;
    }

    public MessageType getMessage() {
        return message;
    }
}
