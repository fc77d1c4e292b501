/*
 * Builds a map from a settings key to the materials.yml file that key uses. The key "global" maps
 * to materials.yml in the data folder, and each key under Regions in regions.yml maps to
 * materials.yml inside a folder named after that key. The map is merged into the static
 * blocksettings map and also returned.
 */
package org.talberex.ultimate_blockregeneration.regions;

import java.io.File;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

public class BlockSettings {
  String name;
  File file;
  YamlConfiguration yamlConfiguration;
  public static HashMap<String, File> blocksettings = new HashMap<>();

  public static HashMap<String, File> register_blocksettings(Ultimate_BlockRegeneration main) {
    HashMap<String, File> map = new HashMap<>();
    File mfile = new File(main.getDataFolder(), "materials.yml");
    map.put("global", mfile);
    File rfile = new File(main.getDataFolder(), "regions.yml");
    // If regions.yml has no Regions section, the map holds only the "global" entry.
    if(YamlConfiguration.loadConfiguration(rfile).getConfigurationSection("Regions") != null) {
      for (String key : YamlConfiguration.loadConfiguration(rfile).getConfigurationSection("Regions").getKeys(false)) {
        File m2file = new File(main.getDataFolder()+"/"+key+"/materials.yml");
        map.put(key,m2file);
      }
    }
    // putAll keeps entries from earlier calls, so keys no longer in regions.yml stay in the static
    // map.
    blocksettings.putAll(map);
    return map;
  }
}
