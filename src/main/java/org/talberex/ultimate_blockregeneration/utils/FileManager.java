/*
 * Holds the plugin's data-folder files and their loaded YAML configurations in static fields
 * shared across the plugin. Reload is the entry point. It copies any missing default resource from
 * the plugin jar and loads regen blocks from materials.yml. It then constructs a FileManager,
 * which sets the File fields and loads BlocksYml, RegionsYml and ItemsYml, followed by a
 * ConfigManager. Finally it registers per-region material files and loads regions. The remaining
 * methods save regions.yml, copy template.yml into a region folder, delete such a folder, or save
 * any config. The constructor and UpdateYml replace the YamlConfiguration objects, so anything
 * holding an earlier reference keeps the old one.
 */
package org.talberex.ultimate_blockregeneration.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;

public class FileManager {
    public static File Regions;
    public static File BlockSettings;
    public static YamlConfiguration BlocksYml, RegionsYml, ItemsYml;
    public static File Items;
    public static Ultimate_BlockRegeneration main;

    /**
     * Used only for its side effects on the static fields; Reload discards the instance.
     */
    public FileManager(File Regions, File BlockSettings, Ultimate_BlockRegeneration main, File Items) {
        FileManager.Regions = Regions;
        FileManager.BlockSettings = BlockSettings;
        FileManager.main = main;
        FileManager.Items = Items;
        UpdateYml(Regions, BlockSettings, Items);
    }

    public void UpdateAllFiles(File Regions, File BlockSettings, File Items) {
        FileManager.Regions = Regions;

        FileManager.BlockSettings = BlockSettings;
        FileManager.Items = Items;
        UpdateYml(Regions, BlockSettings, Items);
    }

    public void UpdateYml(File Regions, File BlockSettings, File Items) {
        BlocksYml = YamlConfiguration.loadConfiguration(BlockSettings);
        RegionsYml = YamlConfiguration.loadConfiguration(Regions);
        ItemsYml = YamlConfiguration.loadConfiguration(Items);
    }

    /**
     * Static variant that reloads regions.yml alone and leaves BlocksYml and ItemsYml unchanged.
     */
    public static void UpdateYml(File Regions) {
        FileManager.Regions = Regions;
        RegionsYml = YamlConfiguration.loadConfiguration(FileManager.Regions);
    }

    static YamlConfiguration getRegions() {
        return RegionsYml;
    }

    static YamlConfiguration getBlocksYml() {
        return BlocksYml;
    }

    public static void SaveRegions(YamlConfiguration RegionsYml) {
        // Requires Regions to have been set by the constructor first. If the file is missing,
        // nothing is written and nothing is logged.
        if (FileManager.Regions.exists()) {
            try {
                RegionsYml.save(FileManager.Regions);
            } catch (IOException e) {
                main.getLogger().info("Region File Doesn't Exits (IO EXCEPTION) [FM : 49]");
            }
        }
    }

    public static void createRegions(String path, String name) {
        File folder = new File(main.getDataFolder() + "/" + path);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        try {
            // Files.copy without options throws if the target already exists or template.yml is
            // missing, and either case surfaces as a RuntimeException.
            Files.copy(Path.of(main.getDataFolder() + "/template.yml"), Path.of(main.getDataFolder() + "/" + path + "/" + name + ".yml"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteRegions(String path) {
        File folder = new File(main.getDataFolder()+"/"+path);
        // Only direct children are deleted, and failed deletes are ignored. A non-empty subfolder
        // therefore stays, and the folder itself is left in place.
        if(folder.isDirectory()) {

            for(File f : folder.listFiles()) {
                f.delete();
            }
            folder.delete();
        }
    }

    /**
     * Returns the same file so the call can be used inline. An IOException becomes unchecked.
     */
    public static File saveFile(File file, YamlConfiguration yml) {
        try {
            yml.save(file);
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void Reload(Ultimate_BlockRegeneration main)
    {
        File qfile = new File(main.getDataFolder(), "config.yml");
        if (!qfile.exists()) {
            // saveResource with false never overwrites, and the exists check skips the call
            // entirely when the file is already there.
            main.saveResource("config.yml", false);
        }

        File rfile = new File(main.getDataFolder(), "regions.yml");
        if (!rfile.exists()) {
            main.saveResource("regions.yml", false);
        }


        File ifile = new File(main.getDataFolder(), "items.yml");
        if (!ifile.exists()) {
            main.saveResource("items.yml", false);
        }

        File mfile = new File(main.getDataFolder(), "materials.yml");
        if (!mfile.exists()) {
            main.saveResource("materials.yml", false);
        }

        // materials.yml is loaded here separately from BlocksYml, which the constructor below
        // loads again.
        RegenBlock.LoadRegenBlock(YamlConfiguration.loadConfiguration(mfile));

        File templateFile = new File(main.getDataFolder(), "template.yml");
        // The template is only written when the jar contains it, so createRegions can fail if
        // neither copy exists.
        if (!templateFile.exists() && main.getResource("template.yml") != null) {
            main.saveResource("template.yml", false);
        }

        // Order matters: the static File and YAML fields are set here before the region steps
        // below run. regionregister then reads its own fresh load of regions.yml rather than
        // RegionsYml.
        new FileManager(rfile, mfile, main, ifile);
        new ConfigManager(main);
        // Fully qualified: the static field BlockSettings obscures the class name here
        org.talberex.ultimate_blockregeneration.regions.BlockSettings.register_blocksettings(main);
        RegionManager.regionregister(YamlConfiguration.loadConfiguration(rfile), main, rfile);
    }
}
