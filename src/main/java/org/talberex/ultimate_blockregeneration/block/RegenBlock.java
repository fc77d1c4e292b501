/*
 * Holds the regeneration settings for one material, plus three static stores of such settings
 * built from the Materials section of YAML files. GloBlockMap holds the global settings from
 * materials.yml and is filled once until ReloadMaps clears it. RegBlockMap is rebuilt from a
 * single file on each call. RegionMaps maps a region name to its material map and is built lazily
 * on the first getRegionBlockMap call, from every region listed in regions.yml. All three loaders
 * parse each material entry the same way and pass the list fields to the Range, DelayBlock,
 * ReplaceBlock, Drops, Tools, BlockCommands and BreakSounds loaders.
 */
package org.talberex.ultimate_blockregeneration.block;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.functions.BlockCommands;
import org.talberex.ultimate_blockregeneration.functions.BreakSounds;
import org.talberex.ultimate_blockregeneration.functions.DelayBlock;
import org.talberex.ultimate_blockregeneration.functions.Drops;
import org.talberex.ultimate_blockregeneration.functions.ReplaceBlock;
import org.talberex.ultimate_blockregeneration.functions.Tools;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class RegenBlock{
    Boolean Enabled;
    /**
     * Delay and Drop_Xp are lists of Range, parsed from the material's Delay and Drop_Xp entries
     * by Range.parseFormat.
     */
    List<Range> Delay;
    List<Range> Drop_Xp;
    Integer Tool_Damage;
    Double Money_Reward;
    List<DelayBlock> Delayblock;
    List<ReplaceBlock> Replaceblock;
    List<Drops> Drop;
    List<Tools> Tool;
    /**
     * Commands is kept as a list of lists, exactly as BlockCommands.LoadCommands returns it.
     */
    List<List<BlockCommands>> Commands;
    List<BreakSounds> Sounds;
    Boolean isCrop;
    Boolean isStem;

    /**
     * Stores each list reference as it is passed, and the getters return those same references, so
     * changing a returned list changes this block's settings.
     */
    public RegenBlock(Boolean Enabled, List<Range> Delay, List<Range> Drop_Xp, Integer Tool_Damage, Double Money_Reward, List<DelayBlock> Delayblock, List<ReplaceBlock> Replaceblock, List<Drops> Drop, List<Tools> Tool, List<List<BlockCommands>> Commands, List<BreakSounds> sound, Boolean iscrop, Boolean isstem) {
        this.Enabled = Enabled;
        this.Delay=Delay;
        this.Drop_Xp=Drop_Xp;
        this.Tool_Damage=Tool_Damage;
        this.Money_Reward=Money_Reward;
        this.Delayblock=Delayblock;
        this.Replaceblock = Replaceblock;
        this.Drop=Drop;
        this.Tool=Tool;
        this.Commands=Commands;
        this.Sounds=sound;
        this.isCrop=iscrop;
        this.isStem=isstem;
    }

    public List<BreakSounds> getSounds() {
        return Sounds;
    }

    public void setSounds(List<BreakSounds> sounds) {
        Sounds = sounds;
    }

    public Integer getTool_Damage() {
        return Tool_Damage;
    }

    public void setTool_Damage(Integer tool_Damage) {
        Tool_Damage = tool_Damage;
    }

    public Double getMoney_Reward() {
        return Money_Reward;
    }

    public void setMoney_Reward(Double money_Reward) {
        Money_Reward = money_Reward;
    }

    public Boolean getEnabled() {
        return Enabled;
    }
    public List<Range> getDelay() {
        return Delay;
    }
    public List<Range> getDrop_Xp() {
        return Drop_Xp;
    }
    public Boolean getCrop() {
        return isCrop;
    }
    public List<DelayBlock> getDelayBlock() {
        return Delayblock;
    }
    public List<ReplaceBlock> getReplaceblock() {
        return Replaceblock;
    }
    public List<Drops> getDrops() {
        return Drop;
    }
    public Boolean getisStem() {
        return isStem;
    }
    public List<Tools> getTool() {
        return Tool;
    }
    public List<List<BlockCommands>> getCommands() {
        return Commands;
    }
    /**
     * Both maps are keyed by the material key under Materials. They are static and shared by every
     * caller, with no synchronization.
     */
    public static HashMap<String, RegenBlock> GloBlockMap = new HashMap<>();
    public static HashMap<String, RegenBlock> RegBlockMap = new HashMap<>();
    //Loads Global Map
    public static void LoadRegenBlock(YamlConfiguration yml){

        // Once the map is filled, repeated calls do nothing, so a changed materials.yml is read
        // again only after ReloadMaps empties the map.
        if (!GloBlockMap.isEmpty()){
            return;
        }
        if (yml.contains("Materials.")){
            for (String key : yml.getConfigurationSection("Materials").getKeys(false)){
                // Missing keys take Bukkit's defaults: false for the booleans, 0 for Tool_Damage
                // and 0.0 for Money_Reward. For example, an entry holding only Enabled: true gets
                // no money reward and no tool damage.
                Boolean enabled = yml.getBoolean("Materials."+key+".Enabled");
                Boolean iscrop = yml.getBoolean("Materials."+key+".isCrop");
                Boolean isstem = yml.getBoolean("Materials."+key+".isStem");
                List<Range> Delay = Range.parseFormat(yml, key, "Delay");
                List<Range> Drop_Xp = Range.parseFormat(yml, key, "Drop_Xp");
                Integer Tool_Damage = yml.getInt("Materials."+key+".Tool_Damage");
                Double Money_Reward = yml.getDouble("Materials."+key+".Money_Reward");
                List<DelayBlock> Delayblock = DelayBlock.LoadDelayBlock(yml, key);
                List<ReplaceBlock> Replaceblock = ReplaceBlock.LoadReplaceblock(yml, key);
                List<Drops> Drop = Drops.LoadDropList(yml, key);
                List<Tools> Tool = Tools.LoadTools(yml, key);
                List<List<BlockCommands>> Commands = BlockCommands.LoadCommands(yml, key);
                List<BreakSounds> Sounds = BreakSounds.LoadSounds(yml, key);
                RegenBlock rb = new RegenBlock(enabled, Delay, Drop_Xp, Tool_Damage, Money_Reward, Delayblock, Replaceblock, Drop, Tool, Commands, Sounds, iscrop, isstem);
                // A key already present is replaced, though section keys are unique within one
                // YAML file.
                GloBlockMap.put(key, rb);
            }
        }
    }

    public static void LoadRegionRegenBlock(YamlConfiguration yml){
        // The map is cleared first, so it holds only the materials of the most recent file passed
        // in.
        RegBlockMap.clear();
        if (yml.contains("Materials.")) {
            for (String key : yml.getConfigurationSection("Materials").getKeys(false)) {
                Boolean enabled = yml.getBoolean("Materials." + key + ".Enabled");
                Boolean iscrop = yml.getBoolean("Materials." + key + ".isCrop");
                Boolean isstem = yml.getBoolean("Materials." + key + ".isStem");
                List<Range> Delay = Range.parseFormat(yml, key, "Delay");
                List<Range> Drop_Xp = Range.parseFormat(yml, key, "Drop_Xp");
                Integer Tool_Damage = yml.getInt("Materials." + key + ".Tool_Damage");
                Double Money_Reward = yml.getDouble("Materials." + key + ".Money_Reward");
                List<DelayBlock> Delayblock = DelayBlock.LoadDelayBlock(yml, key);
                List<ReplaceBlock> Replaceblock = ReplaceBlock.LoadReplaceblock(yml, key);
                List<Drops> Drop = Drops.LoadDropList(yml, key);
                List<Tools> Tool = Tools.LoadTools(yml, key);
                List<List<BlockCommands>> Commands = BlockCommands.LoadCommands(yml, key);
                List<BreakSounds> Sounds = BreakSounds.LoadSounds(yml, key);

                RegenBlock rb = new RegenBlock(enabled, Delay, Drop_Xp, Tool_Damage, Money_Reward, Delayblock, Replaceblock, Drop, Tool, Commands, Sounds, iscrop, isstem);
                RegBlockMap.put(key, rb);
            }
        }
    }
    public static HashMap<String, HashMap<String, RegenBlock>> RegionMaps = new HashMap<>();
    public static HashMap<String, RegenBlock> getRegionBlockMap(String name) {
        // A non-empty cache answers directly. A region it does not know gets a new empty map that
        // is never stored, so entries added to that map are lost.
        if (!RegionMaps.isEmpty()){
            return RegionMaps.getOrDefault(name, new HashMap<>());
        }
        HashMap<String, YamlConfiguration> regionConfigs = new HashMap<>();

        File r = new File(FileManager.main.getDataFolder(), "regions.yml");

        // Without regions.yml an empty map is returned and nothing is cached.
        if (!r.exists()){
            Messages.log("Regions File Not Found");
            return new HashMap<>();
        }

        YamlConfiguration regionsYml = YamlConfiguration.loadConfiguration(r);

        if (regionsYml.contains("Regions")){
            // Each region listed in regions.yml is read from the file registered for it in
            // BlockSettings.blocksettings, so that map must be filled first, since
            // loadConfiguration rejects a null file.
            for (String regionName : regionsYml.getConfigurationSection("Regions").getKeys(false)){
                if (regionsYml.contains("Regions."+regionName)){
                    YamlConfiguration regionYml = YamlConfiguration.loadConfiguration(BlockSettings.blocksettings.get(regionName));
                    regionConfigs.put(regionName, regionYml);
                }
            }
            // If no region file has a Materials section, RegionMaps stays empty, and every later
            // call reads all the files from disk again.
            LoadAllRegionMaps(regionConfigs);
        }

        return RegionMaps.getOrDefault(name, new HashMap<>());
    }

    public static void LoadAllRegionMaps(HashMap<String, YamlConfiguration> regionConfigs) {
        // Clearing first drops regions that no longer exist. A region without a Materials section
        // gets no entry, so lookups for it return an empty map.
        RegionMaps.clear();

        for (String regionName : regionConfigs.keySet()) {
            YamlConfiguration yml = regionConfigs.get(regionName);
            HashMap<String, RegenBlock> regionBlockMap = new HashMap<>();

            if (yml.contains("Materials.")) {
                for (String key : yml.getConfigurationSection("Materials").getKeys(false)) {
                    Boolean enabled = yml.getBoolean("Materials." + key + ".Enabled");
                    Boolean iscrop = yml.getBoolean("Materials." + key + ".isCrop");
                    Boolean isstem = yml.getBoolean("Materials." + key + ".isStem");
                    List<Range> Delay = Range.parseFormat(yml, key, "Delay");
                    List<Range> Drop_Xp = Range.parseFormat(yml, key, "Drop_Xp");
                    Integer Tool_Damage = yml.getInt("Materials." + key + ".Tool_Damage");
                    Double Money_Reward = yml.getDouble("Materials." + key + ".Money_Reward");
                    List<DelayBlock> Delayblock = DelayBlock.LoadDelayBlock(yml, key);
                    List<ReplaceBlock> Replaceblock = ReplaceBlock.LoadReplaceblock(yml, key);
                    List<Drops> Drop = Drops.LoadDropList(yml, key);
                    List<Tools> Tool = Tools.LoadTools(yml, key);
                    List<List<BlockCommands>> Commands = BlockCommands.LoadCommands(yml, key);
                    List<BreakSounds> Sounds = BreakSounds.LoadSounds(yml, key);

                    RegenBlock rb = new RegenBlock(enabled, Delay, Drop_Xp, Tool_Damage, Money_Reward, Delayblock, Replaceblock, Drop, Tool, Commands, Sounds, iscrop, isstem);
                    regionBlockMap.put(key, rb);
                }
                RegionMaps.put(regionName, regionBlockMap);
            }
        }
    }
    /**
     * Clears the global and per-region caches so the next LoadRegenBlock and getRegionBlockMap
     * calls rebuild them. RegBlockMap is left as it is.
     */
    public static void ReloadMaps(){
        RegionMaps.clear();
        GloBlockMap.clear();
    }
    public static boolean blockcheck(String mat, HashMap<String, RegenBlock> materialmap){
        // Keys are compared with equals, so the match is exact and case-sensitive: mat STONE
        // matches a key STONE but not stone. The scan gives the same answer as containsKey, in
        // linear time.
        for (String materials : materialmap.keySet()){
            if (materials.equals(mat)){
                return true;
            }
        }
        return false;
    }
    // Reads the delay value but always returns an empty list
    public static List<Integer> parseFormat(YamlConfiguration yml, String key){
        // Unlike Range.parseFormat, which the loaders above use, this overload takes no field name
        // and builds no Range values.
        List<Integer> list = new ArrayList<>();
        yml.getInt("Materials." + key + ".Delay");
        return list;
    }
}
