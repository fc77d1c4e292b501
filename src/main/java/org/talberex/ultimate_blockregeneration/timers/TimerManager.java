/*
 * Persists timers keyed by block UUID in timers.yml and reads them back. saveTimer writes
 * startTime and delay under timers.<uuid> and saves the file straight away. loadTimers turns each
 * key under timers into a TimerData inside a new ConcurrentHashMap. Both methods share one
 * YamlConfiguration, read once when the class is first used and never reloaded.
 */
package org.talberex.ultimate_blockregeneration.timers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

public class TimerManager
{
  /**
   * Static initialisation reads Ultimate_BlockRegeneration.pl, so the plugin must have set that
   * field before this class is first touched.
   */
  private static final File TIMER_FILE = new File(Ultimate_BlockRegeneration.pl.getDataFolder(), "timers.yml");
  private static final YamlConfiguration CONFIG = YamlConfiguration.loadConfiguration(TIMER_FILE);

  public static void saveTimer(UUID blockId, long startTime, int delay)
  {
    CONFIG.set("timers." + blockId.toString() + ".startTime", startTime);
    CONFIG.set("timers." + blockId.toString() + ".delay", delay);

    try
    {
      // The whole file is rewritten on every saved timer. An IOException is only printed, and the
      // value stays in CONFIG.
      CONFIG.save(TIMER_FILE);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public static Map<UUID, TimerData> loadTimers()
  {
    Map<UUID, TimerData> timers = new ConcurrentHashMap<>();

    // No saved timers yet
    if (CONFIG.getConfigurationSection("timers") == null)
    {
      return timers;
    }

    for (String key : CONFIG.getConfigurationSection("timers").getKeys(false))
    {
      // A key that is not a valid UUID makes fromString throw, which ends the whole load.
      UUID blockId = UUID.fromString(key);
      // A missing startTime or delay is read as 0.
      long startTime = CONFIG.getLong("timers." + key + ".startTime");
      int delay = CONFIG.getInt("timers." + key + ".delay");

      timers.put(blockId, new TimerData(startTime, delay));
    }
    return timers;
  }
}
