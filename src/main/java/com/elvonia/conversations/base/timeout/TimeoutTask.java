package com.elvonia.conversations.base.timeout;

/**
 * Handle to one scheduled timeout, used to check or cancel it.
 */
public interface TimeoutTask {

    /**
     * @return {@code true} if task already has been called.
     */
    boolean hasCalled();

    /**
     * Cancels the task if it has not called yet.
     */
    void cancel();
}
