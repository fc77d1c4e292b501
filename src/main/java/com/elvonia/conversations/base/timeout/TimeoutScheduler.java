package com.elvonia.conversations.base.timeout;

import java.util.concurrent.TimeUnit;

/**
 * Runs a task once after a delay. The default shutdown does nothing unless an implementation
 * overrides it.
 */
public interface TimeoutScheduler {

    /**
     * Schedules a timeout
     *
     * @param run task to run
     * @param timeout timeout time
     * @param unit unit which unit will timeout be in
     * @return an instance of {@link TimeoutTask}
     */
    TimeoutTask schedule(Runnable run, long timeout, TimeUnit unit);

    /**
     * Shutdown of the scheduler.
     */
    default void shutdown() {}
}
