/*
 * Keeps named cuboid regions in a static in-memory map and mirrors them to regions.yml.
 * regionregister reads each Regions entry from a loaded config into a Cuboid. Regcreate adds one
 * region, rewrites the keys of every region into the shared RegionsYml, and saves it through
 * FileManager. Regdelete removes a region from the map and from its own fresh load of regions.yml,
 * then deletes that region's data folder. The static RegionsYml is set only by the constructor, so
 * an instance must be built after FileManager has loaded regions.yml and before Regcreate runs.
 */
package org.talberex.ultimate_blockregeneration.regions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;
import org.talberex.ultimate_blockregeneration.utils.general.Cuboid;

public class RegionManager {

  Ultimate_BlockRegeneration main;
  /**
   * Keyed by region name. Regcreate and regionregister overwrite an entry with the same name, and
   * getregions lists the keys.
   */
  public static HashMap<String, Cuboid> regions = new HashMap<String, Cuboid>();
  /**
   * Holds whatever object FileManager.RegionsYml referenced at construction. FileManager.UpdateYml
   * later assigns a new object, and this field still points to the earlier one.
   */
  static YamlConfiguration RegionsYml;

  public RegionManager(Ultimate_BlockRegeneration main)
  { this.main = main; RegionsYml = FileManager.RegionsYml; }

  // Creates a region from two corner positions and writes all known regions to regions.yml
  public static void Regcreate(String name, Location pos1, Location pos2, Player player, Ultimate_BlockRegeneration main) {

    // World references are compared with ==. When the worlds differ, no region is added, but the
    // loop and the save below still run.
    if (pos1.getWorld() == pos2.getWorld()) {
      regions.put(name, new Cuboid(pos1, pos2));
      player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Region " + name + " has been successfully created");
    } else {
     Messages.sendMessage(player,"Pos1 and Pos2 Are in Different Worlds",1);
    }

    // Every region in the map is rewritten, not only the new one, so coordinates of all loaded
    // regions are refreshed from their Cuboid fields.
    for (String names : regions.keySet()) {
      RegionsYml.set("Regions." + names + ".world", regions.get(names).worldName);
      RegionsYml.set("Regions." + names + ".x1", regions.get(names).x1);
      RegionsYml.set("Regions." + names + ".x2", regions.get(names).x2);
      RegionsYml.set("Regions." + names + ".y1", regions.get(names).y1);
      RegionsYml.set("Regions." + names + ".y2", regions.get(names).y2);
      RegionsYml.set("Regions." + names + ".z1", regions.get(names).z1);
      RegionsYml.set("Regions." + names + ".z2", regions.get(names).z2);
      // Global_Settings and Enabled are true when the key is absent, otherwise the stored value is kept.
      RegionsYml.set("Regions." + names + ".Global_Settings", (!RegionsYml.contains("Regions." + names + ".Global_Settings") || RegionsYml.getBoolean("Regions." + names + ".Global_Settings")));
      RegionsYml.set("Regions." + names + ".Enabled",  (!RegionsYml.contains("Regions." + names + ".Enabled") || RegionsYml.getBoolean("Regions." + names + ".Enabled")));
      // getBoolean gives false for a missing key, so a new region gets false and an existing value
      // is kept.
      RegionsYml.set("Regions." + names + ".Require_Permission", RegionsYml.getBoolean("Regions." + names + ".Require_Permission"));
    }

   // SaveRegions writes nothing if regions.yml does not exist on disk.
   FileManager.SaveRegions(RegionsYml);
  }

  // This Method Registers Regions
  public static void regionregister(YamlConfiguration region, Ultimate_BlockRegeneration main, File file)
  {
    try {
    if(region.contains("Regions.")) {
      for (String key : region.getConfigurationSection("Regions").getKeys(false)) {
        // An entry whose y1 is -100 is skipped and never added to the map.
        if(region.getInt("Regions."+key+".y1") != -100) {
          try {
            String world = region.getString("Regions." + key + ".world");
            int x1 = region.getInt("Regions." + key + ".x1");
            int x2 = region.getInt("Regions." + key + ".x2");
            int y1 = region.getInt("Regions." + key + ".y1");
            int y2 = region.getInt("Regions." + key + ".y2");
            int z1 = region.getInt("Regions." + key + ".z1");
            int z2 = region.getInt("Regions." + key + ".z2");
            assert world != null;
            regions.put(key, new Cuboid(Bukkit.getWorld(world), x1, y1, z1, x2, y2, z2));
            // The whole config is written back to the file after each loaded entry.
            region.save(file);
          } catch (Exception e) {
            // A failing entry, such as one whose world is not loaded, is named and skipped; the
            // regions after it still load.
            Messages.warn("Region " + key + " Didnt Load: " + e);
          }
        }
      }
    }
       else
    { main.getLogger().info("Regions Not Found In Regions.yml");}
        } catch ( Exception e) {
            // Reached for an exception outside a single entry.
            Messages.warn("Some Worlds Didnt Load: " + e);
        }
  }

  /**
   * Returns a new list of the names, so changing it does not change the map.
   */
  public static List<String> getregions() {
    ArrayList<String> list = new ArrayList<>(regions.keySet());
    return list;
  }

  public static void Regdelete(String names, Player player, Ultimate_BlockRegeneration main) {

    // The region is removed from memory even when its name is absent from the file.
    regions.remove(names);

    File configFile = new File(main.getDataFolder(), "regions.yml");
    // Works on a fresh load from disk, independent of the shared RegionsYml.
    YamlConfiguration regionsYml = YamlConfiguration.loadConfiguration(configFile);

    if (regionsYml.contains("Regions." + names)) {
      regionsYml.set("Regions." + names, null);
      player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Region " + names + " has been successfully deleted");
    } else {
      player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Region " + names + " does not exist.");
    }

    // This is the same per-region folder BlockSettings points at. Only files directly inside it
    // are deleted, and File.delete fails on a non-empty directory, so a subfolder leads to failure
    // messages.
    File delFolder = new File(main.getDataFolder(), names);

    if (delFolder.exists()) {
      File[] files = delFolder.listFiles();
      if (files != null) {
        for (File file : files) {
          if (!file.delete()) {
            player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Failed to delete file: " + file.getName());
          }
        }
      }
      if (!delFolder.delete()) {
        player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Failed to delete folder: " + delFolder.getName());
      }
    }

    // The file is saved even when the name was not present in it.
    try {
      regionsYml.save(configFile);
    } catch (IOException e) {
      player.sendMessage(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Failed to save configuration file.");
      e.printStackTrace();
    }
  }
}
