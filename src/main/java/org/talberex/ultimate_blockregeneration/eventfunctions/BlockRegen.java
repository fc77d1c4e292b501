/*
 * Handles a player's break of a configured regenerating block and schedules its return. regenrate
 * finds the block's region and that region's block settings, and identifies the block by its
 * material or by an ItemsAdder, Oraxen or Nexo custom ID. It then runs the permission, enabled,
 * crop-age and tool checks, counts the break, and grants experience, drops, commands, tool damage
 * and money. On a following tick it puts a delay block in the spot, and after the configured delay
 * it restores a replacement block. Static state is shared by all instances: the cached settings
 * file, which is re-read at most every 5 seconds, the map of scheduled restore tasks, and the
 * restores that are waiting for a world to be available.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions;

import dev.lone.itemsadder.api.CustomBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.block.OraxenUtils;
import org.talberex.ultimate_blockregeneration.block.Range;
import org.talberex.ultimate_blockregeneration.block.RegenBlock;
import org.talberex.ultimate_blockregeneration.eventfunctions.checker.CheckUtils;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.BlockCmds;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.DropItems;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.Experience;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.Req_Tool;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.Tool_Damage;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.VaultUtils;
import org.talberex.ultimate_blockregeneration.functions.BreakSounds;
import org.talberex.ultimate_blockregeneration.functions.DelayBlock;
import org.talberex.ultimate_blockregeneration.functions.ReplaceBlock;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;
import org.talberex.ultimate_blockregeneration.placeholders.Stats;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class BlockRegen {
    /**
     * Locations whose crop growth animation timer is running, so a second restore at the same spot
     * does not start another timer; the animation removes its entry when the crop reaches full
     * age.
     */
    Set<Location> regeneratingBlocks = new HashSet<>();
    /**
     * Time in milliseconds of the last settings reload; the reload check compares against it.
     */
    private static long lastLoadTime = 0;
    /**
     * Block settings last read from disk, reused between reloads when the region uses global
     * settings.
     */
    private static YamlConfiguration cachedYaml = null;
    private static File cachedFile = null;
    private static String cachedRegionName = null;
    /**
     * Scheduled restore tasks mapped to the runnable each one runs; an entry is added when a
     * restore is scheduled and removed when it starts.
     */
    public static ConcurrentHashMap<BukkitTask, Runnable> Regenerating = new ConcurrentHashMap<>();
    /**
     * Restores that found their world unavailable, keyed by world UID; several for one world are
     * chained into a single runnable.
     */
    public static ConcurrentHashMap<UUID, Runnable> pendingRegenerations = new ConcurrentHashMap<>();

    /**
     * Returns false after sending a message when the break is rejected. Returns true once rewards
     * are given and the restore is scheduled. naturalExp is only passed on to the recursive call
     * for stacked stem blocks; exp is the fallback experience amount.
     */
    public boolean regenrate(Block block, World world, Player player, List<ItemStack> drops, ItemStack iteminhand, Integer naturalExp, Ultimate_BlockRegeneration main, Location l, Integer exp) {
        // The region name found here drives the permission check, the settings lookup, the cache
        // key and the stats entry.
        String str = CheckUtils.RegionName(block.getLocation());
        if (!CheckUtils.PerRegionPermsCheck(player, str)) {
            return false;
        }
        HashMap<String, RegenBlock> BlockMap = RegenBlock.GloBlockMap;

        // Only a warning is logged; the code goes on and dereferences RegionsYml further down.
        if (FileManager.RegionsYml == null) Messages.warn("Region File is Null");

        // Reload region settings at most every 5 seconds, or when the file or region changes
        long currentTime = System.currentTimeMillis();
        // Example: if the last load was 3000 ms ago in the same region with the same file, no
        // reload happens; a break in another region forces one at once.
        boolean shouldLoadFile = currentTime - lastLoadTime >= 5000 || !FileManager.Regions.equals(cachedFile) || !str.equals(cachedRegionName);

        if (shouldLoadFile) {
            lastLoadTime = currentTime;
            cachedFile = FileManager.Regions;
            cachedRegionName = str;
            // Re-reads the regions file from disk into the shared FileManager field, so later
            // calls in the non-reload branch see this copy.
            FileManager.RegionsYml = YamlConfiguration.loadConfiguration(FileManager.Regions);
            if (FileManager.RegionsYml.getBoolean("Regions." + str + ".Global_Settings")) {
                File BlockSetting = BlockSettings.blocksettings.get("global");
                cachedYaml = YamlConfiguration.loadConfiguration(BlockSetting);
                // With global settings, GloBlockMap is refilled from the newly loaded file before
                // it is read.
                RegenBlock.LoadRegenBlock(cachedYaml);
                BlockMap = RegenBlock.GloBlockMap;
            } else {
                File BlockSetting = BlockSettings.blocksettings.get(str);
                cachedYaml = YamlConfiguration.loadConfiguration(BlockSetting);
                // Without global settings, the region's own map from RegenBlock is used. The
                // region's settings file is still cached here.
                BlockMap = RegenBlock.getRegionBlockMap(str);
            }
        } else {
            if (FileManager.RegionsYml.getBoolean("Regions." + str + ".Global_Settings")) {
                // Between reloads the global map is rebuilt from the cached settings on every
                // call, without touching the disk.
                RegenBlock.LoadRegenBlock(cachedYaml);
                BlockMap = RegenBlock.GloBlockMap;
            } else {
                BlockMap = RegenBlock.getRegionBlockMap(str);
            }
        }
        // Captured before anything changes the block, so the restore can copy its facing or axis
        // onto the replacement.
        BlockData blockData = block.getBlockData();
        String mat = block.getType().toString();
        // The custom-block checks run in sequence and each one that matches overwrites mat, so a
        // Nexo ID wins over an Oraxen ID, which wins over an ItemsAdder ID.
        if (Ultimate_BlockRegeneration.DependencyIA) {
            CustomBlock customBlock = CustomBlock.byAlreadyPlaced(block);
            if (customBlock != null) {
                mat = customBlock.getNamespacedID();
            }
        }
        if (Ultimate_BlockRegeneration.DependencyOX) {
            if (OraxenUtils.isOraxenBlock(block)) {
                mat = OraxenUtils.getID(block);
            }
        }
        if (Ultimate_BlockRegeneration.DependencyNE) {
            if (NexoUtils.isNexoBlock(block)) {
                mat = NexoUtils.getID(block);
            }
        }
        RegenBlock regenBlock;
        // A null result means the block is not configured for this region, which leads to the
        // "other block" message below.
        if (CheckUtils.getRegenBlock(mat, BlockMap) != null) {
            regenBlock = CheckUtils.getRegenBlock(mat, BlockMap);
        } else {
            regenBlock = null;
        }
        if (regenBlock == null) {
            Messages.sendMessage(player, Messages.Other_Block_Break, 0);
            return false;
        }
        if (!regenBlock.getEnabled()) {
            Messages.sendMessage(player, Messages.Disabled_Block_Break, 0);
            return false;
        }
        // Crop entries assume the block data is Ageable; a crop is accepted only at full age (for
        // example age 7 of 7), and any lower age is rejected.
        if (regenBlock.getCrop()) {
            Ageable ageablee = (Ageable) blockData;
            if (!(ageablee.getAge() == ageablee.getMaximumAge())) {
                Messages.sendMessage(player, Messages.NotGrownCrops, 1);
                return false;
            }
        }
        // The tool check comes after the crop check and before the stats update, so a wrong tool
        // is neither counted nor rewarded.
        if (!Req_Tool.Req_Tool(regenBlock, iteminhand)) {
            Messages.sendMessage(player, Messages.Required_Tool, 0);
            return false;
        }
        // Only a break that passed every check above is counted.
        Stats.incrementBlockCount(player.getUniqueId(), str, mat);


        // The default replacement is a single entry of the broken block's own type, used unless
        // the entry lists at least one replacement block.
        List<ReplaceBlock> DefaultReplaceBlock = new ArrayList<>();
        ReplaceBlock rb = new ReplaceBlock(block.getType(), 1.0);
        DefaultReplaceBlock.add(rb);
        if (regenBlock.getReplaceblock() != null && !regenBlock.getReplaceblock().isEmpty()) {
            DefaultReplaceBlock = regenBlock.getReplaceblock();
        }

        // Bedrock is the default delay block. Unlike the replacement list, a configured delay list
        // replaces it even when empty, since only null is checked.
        List<DelayBlock> DefaultDelayBlock = new ArrayList<>();
        DelayBlock db = new DelayBlock(Material.BEDROCK, 1.0);
        DefaultDelayBlock.add(db);
        if (regenBlock.getDelayBlock() != null) {
            DefaultDelayBlock = regenBlock.getDelayBlock();
        }

        // The delay is in seconds: the scheduler call below multiplies it by 20 ticks, so the
        // default 20 gives 400 ticks.
        Integer DefaultDelay = 20;
        if (regenBlock.getDelay() != null) {
            DefaultDelay = Range.getRandomFromRanges(regenBlock.getDelay());
        }


        // A configured experience range overrides exp, but a negative roll falls back to exp, so
        // for example a roll of -1 with exp 3 drops 3.
        int XP = exp;
        if (regenBlock.getDrop_Xp() != null) {
            XP = Range.getRandomFromRanges(regenBlock.getDrop_Xp());
            if (XP < 0) XP = exp;
        }



        // Experience, default drops, extra drops, commands and tool damage are each handled by
        // their feature class using this entry's settings.
        Experience.XP(regenBlock, XP, block, l);
        DropItems.DefaultDrops(regenBlock, drops, player, l, iteminhand);

        DropItems.DropItem(regenBlock, player, l, iteminhand);

        BlockCmds.BlockCmd(regenBlock, player, l);

        Tool_Damage.ToolDamage(regenBlock, player);


        if (Ultimate_BlockRegeneration.DependencyVA) {
            // Money is paid only when Vault is present and the reward is non-zero.
            if (regenBlock.getMoney_Reward().doubleValue() != 0.00) {
                Economy eco = VaultUtils.getEcon();

                eco.depositPlayer(player, regenBlock.getMoney_Reward());

                // Messages are reloaded from the plugin before the deposit text is checked, so
                // edits to the message file show up without a restart.
                Messages.loadMessages(main);
                if (Messages.Money_Deposit != null) {
                    VaultUtils.moneyBubble(l, regenBlock.getMoney_Reward(), player, main);
                    // %money% is replaced with the reward's string form, for example 2.5 becomes
                    // "2.5".
                    Messages.sendMessage(player, Messages.Money_Deposit.replaceAll("%money%", regenBlock.getMoney_Reward().toString()), 2);
                }
            }
        }
        Boolean isStem = regenBlock.getisStem();
        // For stem entries, a block of the same type directly above is processed by a recursive
        // call on a fresh instance. That call runs all checks, rewards and scheduling for the
        // block above, and climbs again if the next block up matches too.
        if (block.getType() == block.getRelative(BlockFace.UP).getType() && isStem) {

            BlockRegen bs = new BlockRegen();
            bs.regenrate(block.getRelative(BlockFace.UP),world,player,drops,iteminhand,naturalExp,main,new Location(l.getWorld(),l.getBlockX(),l.getBlockY()+1,l.getBlockZ()),exp);
        }
        for (BreakSounds bs : regenBlock.getSounds()) {
            BreakSounds.playSound(l, bs);
        }

        // The delay block is picked once here, and the same item is used by both the placing task
        // and the ItemsAdder removal task.
        ItemStack DB = ReplaceBlock.Picker(DefaultDelayBlock);
        // A delay of 0 runs the task on a following server tick, after this break handling has
        // returned, and only if the location is still in the world the break happened in.
        Bukkit.getScheduler().runTaskLater(Ultimate_BlockRegeneration.pl, () -> {
            if (l.getBlock().getWorld() == world) {
                if (Ultimate_BlockRegeneration.DependencyIA) {
                    CustomBlock customBlock = CustomBlock.byItemStack(DB);
                    if (customBlock != null) {
                        // The spot is cleared to air before the custom block is placed into it.
                        l.getBlock().setType(Material.AIR);
                        CustomBlock.place(customBlock.getNamespacedID(), l);
                    } else {
                        // Vanilla delay blocks are set without a physics update. The material name
                        // first goes through InvUtils.getPluralCrop.
                        l.getBlock().setType(Material.getMaterial(InvUtils.getPluralCrop(DB.getType().toString())), false);
                    }

                } else if (Ultimate_BlockRegeneration.DependencyOX) {
                    if (OraxenUtils.isOraxenBlock(DB)) {
                        OraxenUtils.place(OraxenUtils.getID(DB), l);
                    } else {
                        l.getBlock().setType(Material.getMaterial(InvUtils.getPluralCrop(DB.getType().toString())), false);
                    }

                } else if (Ultimate_BlockRegeneration.DependencyNE) {
                    if (NexoUtils.isNexoBlock(DB)) {
                        NexoUtils.place(NexoUtils.getID(DB), l);
                    } else {
                        l.getBlock().setType(Material.getMaterial(InvUtils.getPluralCrop(DB.getType().toString())), false);
                    }

                } else {
                    l.getBlock().setType(Material.getMaterial(InvUtils.getPluralCrop(DB.getType().toString())), false);
                }
            }
        }, 0);

        if (Ultimate_BlockRegeneration.DependencyIA) {
            CustomBlock customBlock = CustomBlock.byItemStack(DB);
            if (customBlock != null) {
                // An ItemsAdder delay block is removed one tick before the restore: with a delay
                // of 5 seconds, 5 * 20 - 0.1 = 99.9 is truncated to 99 ticks, while the restore
                // runs at 100.
                Bukkit.getScheduler().runTaskLater(Ultimate_BlockRegeneration.pl, () -> CustomBlock.remove(l), (long) (DefaultDelay * 20L - 0.1));
            }
        }
        // The replacement is chosen once at break time, so every later run of the restore places
        // this same item.
        ItemStack RB = ReplaceBlock.Picker(DefaultReplaceBlock,0);
          // Performs the actual restore, either directly or through the chunk-loading wrapper
          // below. It does nothing if the location has left the original world.
          Runnable r = () -> {
              if (l.getBlock().getWorld() == world) {
                  if (regenBlock.getCrop()) {
                      // Fresh block data for the crop's material starts at that material's default
                      // age, and the branches below either keep it, animate it or set it to
                      // maximum.
                      Ageable ageablee = (Ageable) Objects.requireNonNull(Material.getMaterial(InvUtils.getPluralCrop(RB.getType().toString()))).createBlockData();
                      // When Regen_As_Seed is on, only the material is set, and the crop starts at
                      // its default age.
                      if (!ConfigManager.GetB("Regen_As_Seed")) {
                          if (ConfigManager.GetB("Regen_Crop_Animation")) {
                              final int maxAge = ageablee.getMaximumAge();
                              int delayTicks = 20;
                              final int currentAge[] = {ageablee.getAge()};
                              // Only one growth timer may run per location; a later restore at a
                              // location that is still animating places nothing.
                              if (!regeneratingBlocks.contains(l.getBlock().getLocation())) {
                                  regeneratingBlocks.add(l.getBlock().getLocation());
                                  // The holder lets the timer cancel itself once the crop reaches
                                  // full age.
                                  final BukkitTask[] taskHolder = new BukkitTask[1];
                                  taskHolder[0] = Bukkit.getScheduler().runTaskTimer(Ultimate_BlockRegeneration.pl, new Runnable() {
                                      @Override
                                      public void run() {
                                          if (currentAge[0] < maxAge) {
                                              // Growth goes up 2 ages every 20 ticks and is
                                              // clamped at the maximum: for a maximum of 7
                                              // starting at 0, the ages are 2, 4, 6, 7, and the
                                              // next run cancels the timer.
                                              currentAge[0] = Math.min(currentAge[0] + 2, maxAge);
                                              ageablee.setAge(currentAge[0]);
                                              l.getWorld().getBlockAt(l.getBlock().getLocation()).setBlockData(ageablee, true);
                                          } else {
                                              regeneratingBlocks.remove(l.getBlock().getLocation());
                                              if (taskHolder[0] != null) {
                                                  taskHolder[0].cancel();
                                              }
                                          }
                                      }
                                  }, 0L, delayTicks);
                              }

                          } else {
                              // Without animation the crop is set to full age in one step: the
                              // material is set, then the aged block data is applied.
                              ageablee.setAge(ageablee.getMaximumAge());
                              l.getBlock().setType(Objects.requireNonNull(Material.getMaterial(InvUtils.getPluralCrop(RB.getType().toString()))));
                              l.getWorld().getBlockAt(block.getLocation()).setBlockData(ageablee);
                          }
                      } else {
                          l.getBlock().setType(Objects.requireNonNull(Material.getMaterial(InvUtils.getPluralCrop(RB.getType().toString()))));
                      }
                  } else {
                      if (Ultimate_BlockRegeneration.DependencyIA) {
                          // אחזור CustomBlock מ-ItemStack
                          CustomBlock customBlock = CustomBlock.byItemStack(RB);
                          if (customBlock != null) {
                              l.getBlock().setType(Material.AIR);
                              CustomBlock.place(customBlock.getNamespacedID(), l);
                          } else {

                              // For vanilla replacements, the original block's facing
                              // (Directional) or axis (Orientable) is copied when both the old and
                              // the new data support it. Otherwise only the material is set.
                              BlockData destinationBlockData = Objects.requireNonNull(RB.getType()).createBlockData();
                              if (blockData instanceof Directional && destinationBlockData instanceof Directional) {
                                  Directional sourceDirectional = (Directional) blockData;
                                  Directional destinationDirectional = (Directional) destinationBlockData;
                                  destinationDirectional.setFacing(sourceDirectional.getFacing());
                                  l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                  l.getBlock().setBlockData(destinationBlockData);
                              } else if (blockData instanceof Orientable && destinationBlockData instanceof Orientable) {
                                  Orientable sourceDirectional = (Orientable) blockData;
                                  Orientable destinationDirectional = (Orientable) destinationBlockData;
                                  destinationDirectional.setAxis(sourceDirectional.getAxis());
                                  l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                  l.getBlock().setBlockData(destinationBlockData);
                              } else {
                                  l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                              }

                          }
                      } else if (Ultimate_BlockRegeneration.DependencyOX) {
                              // Oraxen placement is chosen by checking the ID taken from the
                              // replacement item; a non-Oraxen item falls through to the vanilla
                              // placement path.
                              if (OraxenUtils.isOraxenBlock(OraxenUtils.getID(RB))) {
                                  OraxenUtils.place(OraxenUtils.getID(RB), l);
                              } else {
                                  // Returning here ends only this restore runnable, leaving the
                                  // spot unchanged.
                                  if (RB.getType() == null) return;
                                  BlockData destinationBlockData = Objects.requireNonNull(RB.getType()).createBlockData();
                                  if (blockData instanceof Directional && destinationBlockData instanceof Directional) {
                                      Directional sourceDirectional = (Directional) blockData;
                                      Directional destinationDirectional = (Directional) destinationBlockData;
                                      destinationDirectional.setFacing(sourceDirectional.getFacing());
                                      l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                      l.getBlock().setBlockData(destinationBlockData);
                                  } else if (blockData instanceof Orientable && destinationBlockData instanceof Orientable) {
                                      Orientable sourceDirectional = (Orientable) blockData;
                                      Orientable destinationDirectional = (Orientable) destinationBlockData;
                                      destinationDirectional.setAxis(sourceDirectional.getAxis());
                                      l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                      l.getBlock().setBlockData(destinationBlockData);
                                  } else {
                                      l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                  }
                              }
                      } else if (Ultimate_BlockRegeneration.DependencyNE) {
                                // Nexo mirrors the Oraxen branch: it places by ID when the item's
                                // ID is a Nexo block, and otherwise copies orientation onto a
                                // vanilla block.
                                if (NexoUtils.isNexoBlock(NexoUtils.getID(RB))) {
                                    NexoUtils.place(NexoUtils.getID(RB),l);
                                } else {
                                    if (RB.getType() == null) return;
                                    BlockData destinationBlockData = Objects.requireNonNull(RB.getType()).createBlockData();
                                    if (blockData instanceof Directional && destinationBlockData instanceof Directional) {
                                        Directional sourceDirectional = (Directional) blockData;
                                        Directional destinationDirectional = (Directional) destinationBlockData;
                                        destinationDirectional.setFacing(sourceDirectional.getFacing());
                                        l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                        l.getBlock().setBlockData(destinationBlockData);
                                    } else if (blockData instanceof Orientable && destinationBlockData instanceof Orientable) {
                                        Orientable sourceDirectional = (Orientable) blockData;
                                        Orientable destinationDirectional = (Orientable) destinationBlockData;
                                        destinationDirectional.setAxis(sourceDirectional.getAxis());
                                        l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                        l.getBlock().setBlockData(destinationBlockData);
                                    } else {
                                        l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                                    }
                                }
                      } else {

                        // Used when no custom-block plugin is present; it copies facing or axis in
                        // the same way as the branches above.
                        final BlockData destinationBlockData = Objects.requireNonNull(RB.getType()).createBlockData();
                        if (blockData instanceof Directional && destinationBlockData instanceof Directional) {
                            Directional sourceDirectional = (Directional) blockData;
                            Directional destinationDirectional = (Directional) destinationBlockData;
                            destinationDirectional.setFacing(sourceDirectional.getFacing());
                            l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                            l.getBlock().setBlockData(destinationBlockData);
                        } else if (blockData instanceof Orientable && destinationBlockData instanceof Orientable) {
                            Orientable sourceDirectional = (Orientable) blockData;
                            Orientable destinationDirectional = (Orientable) destinationBlockData;
                            destinationDirectional.setAxis(sourceDirectional.getAxis());
                            l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                            l.getBlock().setBlockData(destinationBlockData);
                        } else {
                            l.getBlock().setType(Objects.requireNonNull(RB.getType()), false);
                        }

                      }
                  }
              }
        };
        // The task is held in an array so the runnable can take its own entry out of Regenerating.
        final BukkitTask[] task = new BukkitTask[1];
        // Wrapper the scheduler runs. It first removes its own task from Regenerating, then makes
        // sure the target chunk is loaded before running the restore.
        Runnable rr = () -> {
            Regenerating.remove(task[0]);
            Boolean loaded = false;
            // The world is looked up again by name, so a world that is no longer available returns
            // null and the restore is deferred instead of run.
            World targetWorld = Bukkit.getWorld(Objects.requireNonNull(l.getWorld()).getName());
            if(targetWorld != null) {
                // An unloaded chunk is loaded and force-loaded just for the restore. The force
                // flag is cleared afterwards only when this wrapper set it.
                if (!targetWorld.isChunkLoaded(l.getChunk())) {
                    targetWorld.loadChunk(l.getChunk());
                    targetWorld.getChunkAt(l).setForceLoaded(true);
                    loaded = true;
                }
                r.run();
                if(loaded){
                    targetWorld.getChunkAt(l).setForceLoaded(false);
                }
            }else{
                // World is not available; keep the regeneration for later
                pendingRegenerations.merge(l.getWorld().getUID(), r, (a, b) -> () -> { a.run(); b.run(); });
            }
        };

        // The restore runs DefaultDelay seconds later, counted as DefaultDelay * 20 ticks.
        BukkitTask bt = Bukkit.getScheduler().runTaskLater(Ultimate_BlockRegeneration.pl, rr, DefaultDelay * 20L);
        // The task is stored before the wrapper can run, because the wrapper reads task[0] to
        // remove its own map entry.
        task[0] = bt;
        // The runnable is stored beside its task, so the work can be run straight from the map as
        // well as by the scheduler; it leaves the map once it has run.
        Regenerating.put(bt, rr);


        // True tells the caller the break was accepted, checked, rewarded and scheduled.
        return true;

    }

    /**
     * Gives access to the deferred restores keyed by world UID. Each value is a single runnable,
     * which may chain several restores for that world.
     */
    public static ConcurrentHashMap<UUID, Runnable> getPendingRegenerations() {
        return pendingRegenerations;
    }
}
