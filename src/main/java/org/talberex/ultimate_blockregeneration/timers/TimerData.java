/*
 * Immutable pair of a timer's start time and delay. TimerManager.loadTimers builds these from
 * timers.yml, and callers read them through two getters.
 */
package org.talberex.ultimate_blockregeneration.timers;

public class TimerData
{
  private final long startTime;
  private final int delay;

  public TimerData(long startTime, int delay)
  {
    this.startTime = startTime;
    this.delay = delay;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public int getDelay()
  {
    return delay;
  }
}
