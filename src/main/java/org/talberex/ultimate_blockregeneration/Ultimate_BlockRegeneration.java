/*
 * Boots the plugin: it copies any missing bundled YAML files into the data folder, loads the
 * global material settings from materials.yml, builds the file and config managers, and registers
 * regions with their block settings. It then sets up optional Vault and PlaceholderAPI support,
 * the Lamp commands, every event listener and the statistics store. Public static fields hold the
 * plugin handle, the namespaced key and flags for detected optional plugins, and other classes
 * read them once onEnable has set them. Statistics are loaded at startup, written to the database
 * every minute off the main thread, and saved again on disable. onDisable also removes spawned
 * armor stands and runs each pending regeneration job at once before cancelling its task.
 */
package org.talberex.ultimate_blockregeneration;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.eventfunctions.BlockRegen;
import org.talberex.ultimate_blockregeneration.eventfunctions.events.BlockBreak;
import org.talberex.ultimate_blockregeneration.eventfunctions.events.BlockEvents;
import org.talberex.ultimate_blockregeneration.eventfunctions.events.WandEvent;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.VaultUtils;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.inventory.addtree.AddBlocksMenu;
import org.talberex.ultimate_blockregeneration.inventory.addtree.AddMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.BlockMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.EditMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.PreRDMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RDMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.PreRegionMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.RegionSelectionMenu;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.dropmenu.AddDrops;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.dropmenu.DropMenu;
import org.talberex.ultimate_blockregeneration.inventory.maintree.SupportGui;
import org.talberex.ultimate_blockregeneration.inventory.maintree.ToggleMenu;
import org.bstats.bukkit.Metrics;
import org.talberex.ultimate_blockregeneration.placeholders.Stats;
import org.talberex.ultimate_blockregeneration.placeholders.StatsExpansion;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

import revxrsal.commands.bukkit.BukkitCommandHandler;

public final class Ultimate_BlockRegeneration extends JavaPlugin {
    /**
     * Static handles to the running plugin. Both are null until onEnable assigns them: instance is
     * set as its first step, and pl only after the material settings are loaded.
     */
    public static Plugin pl;
    public static Ultimate_BlockRegeneration instance;
    /**
     * Flags recording which optional plugins were found. onEnable sets only the Vault and
     * PlaceholderAPI flags, and NexoUtils returns early whenever DependencyNE is false.
     */
    public static Boolean DependencyIA = false;
    public static Boolean DependencyOX = false;
    public static Boolean DependencyVA = false;
    public static Boolean DependencyNE = false;
    public static Boolean DependencyPA = false;
    public static NamespacedKey key;
    public static boolean modified = false;

    final String name = "%%__USER__%% - %%__BUILTBYBIT__%%%%__NONCE__%%";
    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;
        // Key in this plugin's namespace with the path localized_name. It is created first, so it
        // exists before any listener or menu below is registered.
        key = new NamespacedKey(this, "localized_name");
        getConfig().options().copyDefaults();
        File f = new File(getDataFolder(), "config.yml");
        // saveResource with false never overwrites, and Bukkit logs a warning when asked to save
        // over an existing file, so each copy is made only when the file is missing.
        if (!f.exists()){
            saveResource("config.yml", false);
        }
        File r = new File(getDataFolder(), "regions.yml");
        if (!r.exists()){
            saveResource("regions.yml", false);
        }
        File i = new File(getDataFolder(), "items.yml");
        if (!i.exists()){
            saveResource("items.yml", false);
        }

        File m = new File(getDataFolder(), "materials.yml");
        if (!m.exists()){
            saveResource("materials.yml", false);
        }
        // materials.yml is read straight from disk here, before FileManager exists. LoadRegenBlock
        // fills the global material map only if that map is still empty.
        YamlConfiguration blocks = YamlConfiguration.loadConfiguration(m);
        RegenBlock.LoadRegenBlock(blocks);

        File template = new File(getDataFolder(), "template.yml");
        if (!template.exists()){
            // getResource returns null when the jar bundles no template.yml, and saveResource
            // would throw in that case, so the copy is skipped instead.
            if (getResource("template.yml")!=null){
                saveResource("template.yml", false);
            }
        }

        pl = this;
        // These objects are constructed only for what their constructors do. The regions,
        // materials and items files go to FileManager, and regions.yml is loaded again below for
        // region registration.
        new FileManager(r, m, this, i);
        new ConfigManager(this);

        // Any exception here gets the same warning, with its cause, and lets startup continue.
        // regionregister reports its own failures, so only a failure of BlockSettings lands here.
        try {
            RegionManager.regionregister(YamlConfiguration.loadConfiguration(r), this, r);
            BlockSettings.register_blocksettings(this);
        } catch (Exception e) {
            Messages.warn("Some Worlds Didn't Load: " + e);
        }
        getServer().getConsoleSender().sendMessage(ChatColor.WHITE +"****************************");
        getServer().getConsoleSender().sendMessage(ChatColor.YELLOW +"      Mine X Farm Regen     ");
        getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + " Regenerate Blocks in Style ");
        getServer().getConsoleSender().sendMessage(ChatColor.WHITE +"                            ");
        getServer().getConsoleSender().sendMessage(ChatColor.WHITE + "        V:"+getDescription().getVersion()+"        ");
        getServer().getConsoleSender().sendMessage(ChatColor.BLUE + "       Made By ExampleDev      ");
        getServer().getConsoleSender().sendMessage(ChatColor.BLUE + " Join Our Discord For Support  ");
        getServer().getConsoleSender().sendMessage(ChatColor.WHITE +"****************************");

        getServer().getConsoleSender().sendMessage("Thanks for using our plugin "+name);


        // Vault is hooked only when that plugin is enabled, and DependencyVA is raised after
        // setupVault has run.
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")){
            VaultUtils.setupVault(this, this);
            DependencyVA = true;
            Messages.log("Vault Loaded");
        }

        // Create the Lamp Handler
        BukkitCommandHandler handler = BukkitCommandHandler.create(this);
        // These are named suggestion providers for tab completion. Each lambda ignores the typed
        // arguments and calls LampCommands again, so suggestions show the item and region names as
        // they are at the moment of completion.
        handler.getAutoCompleter().registerSuggestion("idelete", (args, sender, command) -> LampCommands.getItemNames());
        handler.getAutoCompleter().registerSuggestion("rdelete", (args, sender, command)-> LampCommands.getRegionNames());
        // Register all the commands
        handler.register(new LampCommands());

        // Each listener is a new instance registered once. Several of them receive this plugin,
        // and BlockEvents also receives the regions.yml file.
        Bukkit.getPluginManager().registerEvents(new BlockBreak(this), this);
        Bukkit.getPluginManager().registerEvents(new WandEvent(this), this);
        Bukkit.getPluginManager().registerEvents(new BlockEvents(this, this, r), this);
        Bukkit.getPluginManager().registerEvents(new MainMenu(this), this);
        Bukkit.getPluginManager().registerEvents(new ToggleMenu(), this);
        Bukkit.getPluginManager().registerEvents(new RegionSelectionMenu(this), this);
        Bukkit.getPluginManager().registerEvents(new PreRegionMenu(this), this);
        Bukkit.getPluginManager().registerEvents(new EditMenu(this), this);
        Bukkit.getPluginManager().registerEvents(new BlockMenu(this), this);
        Bukkit.getPluginManager().registerEvents(new AddBlocksMenu(), this);
        Bukkit.getPluginManager().registerEvents(new AddMenu(), this);
        Bukkit.getPluginManager().registerEvents(new RDMenu(), this);
        Bukkit.getPluginManager().registerEvents(new AddDrops(), this);
        Bukkit.getPluginManager().registerEvents(new DropMenu(), this);
        Bukkit.getPluginManager().registerEvents(new PreRDMenu(), this);
        Bukkit.getPluginManager().registerEvents(new SupportGui(), this);

        Messages.loadMessages(this);
        int pluginId = 17480;
        // Starts bStats metrics reporting under this plugin's id. The returned object is not used
        // afterwards.
        Metrics metrics = new Metrics(this, pluginId);
        // Statistics are loaded before the flush timer below is scheduled, so the first flush
        // works on loaded data.
        Stats.loadOnStartup();

        // The statistics placeholder expansion is registered only when PlaceholderAPI is enabled,
        // and DependencyPA records that it was.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
            new StatsExpansion().register();
            DependencyPA = true;
        }

        // The flush runs on an async thread so database writes do not stall the server tick. 1200
        // ticks is 60 seconds at the standard 20 ticks per second.
        Bukkit.getScheduler().runTaskTimerAsynchronously(
                instance,
                Stats::flushStatsToDatabase,
                1200L,  // 1 minute delay before first save
                1200L   // Repeat every minute
        );
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic

        Stats.saveOnShutdown();

        // Statistics are saved first. Then the armor stands tracked in VaultUtils are removed from
        // the world, and their list is cleared at the end.
        for (ArmorStand armorStand : VaultUtils.armorStandList){
            armorStand.remove();
        }
        // Each pending regeneration is finished now: its stored runnable runs synchronously, then
        // its task is cancelled so the scheduler cannot run it a second time. Both maps are
        // cleared only after the loops, because removing entries while iterating keySet would
        // throw ConcurrentModificationException.
        for (BukkitTask task : BlockRegen.Regenerating.keySet()){
            Runnable runnable = BlockRegen.Regenerating.get(task);
            runnable.run();
            task.cancel();
        }
        VaultUtils.armorStandList.clear();
        BlockRegen.Regenerating.clear();
    }
}
