/*
 * Protects regeneration regions from changes other than player breaking: placement, physics,
 * fading, burning, explosions, buckets, ignition and pistons are cancelled inside a region,
 * several of them only while Block_Regen is on and the matching Allow_* switch is off. Players in
 * BlockBreak.playerList skip the place and bucket checks and see a bypass title instead. It also
 * registers regions on server and world load, runs regenerations queued for a world once it loads,
 * lifts players stuck in blocks, tells operators about updates, and on world save runs every
 * pending regeneration at once and removes the VaultUtils armor stands.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.events;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.eventfunctions.BlockRegen;
import org.talberex.ultimate_blockregeneration.eventfunctions.checker.CheckUtils;
import org.talberex.ultimate_blockregeneration.eventfunctions.features.VaultUtils;
import org.talberex.ultimate_blockregeneration.regions.BlockSettings;
import org.talberex.ultimate_blockregeneration.regions.RegionManager;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;
import org.talberex.ultimate_blockregeneration.utils.general.UpdateChecker;

public class BlockEvents implements Listener {
	Ultimate_BlockRegeneration mine;
	Plugin plugin;
	/**
	 * Regions file re-read on each world load.
	 */
	File file = null;

	public BlockEvents(Ultimate_BlockRegeneration mine, Plugin plugin, File file) {
		this.plugin = plugin;
		this.mine = mine;
		this.file = file;
	}

	@EventHandler
	public void blockplace(BlockPlaceEvent event) {
		// Bypass players may place anywhere and only get a title reminder.
		if(BlockBreak.playerList != null){
			if (BlockBreak.playerList.contains(event.getPlayer())) {
				event.getPlayer().sendTitle(" ", "\n\n" + "You are In Bypass Mode", 0, 20, 0);
				return;
			}
		}
		// Placement is cancelled only when the global Allow_Block_Place is off, the block lies in
		// a region, and that region's own Allow_Block_Place is not true, so a region can allow
		// what the global setting forbids.
		if (!ConfigManager.GetB("Allow_Block_Place")) {
			if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
				return;
			}
			// The same first matching region that RegionCheck found.
			String regionName = CheckUtils.RegionName(event.getBlock().getLocation());
			if (FileManager.RegionsYml.getBoolean("Regions." + regionName + ".Allow_Block_Place")) {
				return;
			}
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void phy(BlockPhysicsEvent e) {
		if (!CheckUtils.RegionCheck(e.getBlock().getLocation())) {
			return;
		}
		// Physics updates in regions are cancelled only while NoPhysics is set.
		if (ConfigManager.GetB("NoPhysics")) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onBlockFade(BlockFadeEvent event) {

		if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
			return;
		}
		// Fading in a region is always cancelled, with no config switch and regardless of
		// Block_Regen.
		event.setCancelled(true);
	}

	@EventHandler
	public void onServerLoad(ServerLoadEvent event) {
		// Regions are registered once the server has finished loading, from the RegionsYml data
		// and Regions file held by FileManager.
		RegionManager.regionregister(FileManager.RegionsYml, mine, FileManager.Regions);
	}

	@EventHandler
	public void blockburn(BlockBurnEvent event) {

		// Burning is cancelled only when regeneration is on, burning is disallowed and the block
		// is in a region; every other case returns early.
		if (ConfigManager.GetB("Block_Regen") && !ConfigManager.GetB("Allow_Block_Burn")) {
			if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
				return;
			}
		} else {
			return;
		}
		event.setCancelled(true);
	}

	@EventHandler
	public void blockexplode(BlockExplodeEvent event) {
		// The region test uses the exploding block's own location, not the blocks in the blast
		// list.
		if (ConfigManager.GetB("Block_Regen")) {
			if (!ConfigManager.GetB("Allow_Block_Explode")) {
				if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
					return;
				}
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void bucket(PlayerBucketEmptyEvent event) {
		// Same bypass rule as placement; the region test uses the block the bucket acts on.
		if(BlockBreak.playerList != null){
			if (BlockBreak.playerList.contains(event.getPlayer())) {
				event.getPlayer().sendTitle(" ", "\n\n" + "You are In Bypass Mode", 0, 20, 0);
				return;
			}
		}

		if (ConfigManager.GetB("Block_Regen")) {
			if (!ConfigManager.GetB("Allow_Player_Use_Bucket")) {
				if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
					return;
				}
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void bucket(PlayerBucketFillEvent event) {
		// Filling follows the same rules and the same Allow_Player_Use_Bucket switch as emptying.
		if (BlockBreak.playerList != null) {
			if (BlockBreak.playerList.contains(event.getPlayer())) {
				event.getPlayer().sendTitle(" ", "\n\n" + "You are In Bypass Mode", 0, 20, 0);
				return;
			}
		}
		if (ConfigManager.GetB("Block_Regen")) {
			if (!ConfigManager.GetB("Allow_Player_Use_Bucket")) {
				if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
					return;
				}
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void blockignite(BlockIgniteEvent event) {

		if (ConfigManager.GetB("Block_Regen") && !ConfigManager.GetB("Allow_Block_Ignite")) {
			if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
				return;
			}
		} else {
			return;
		}

		// getPlayer is null for fire not started by a player, such as lava or lightning, and that
		// fire is always cancelled; players with regen.bypass may ignite.
		if (event.getPlayer() != null) {
			if (event.getPlayer().hasPermission("regen.bypass")) {
				return;
			}
		}
		event.setCancelled(true);
	}

	@EventHandler
	public void blockpiston(BlockPistonExtendEvent event) {
		// The region test uses the piston block's location, not the blocks it pushes.
		if (ConfigManager.GetB("Block_Regen") && !ConfigManager.GetB("Allow_Pistons")) {
			if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
				return;
			}
		} else {
			return;
		}
		event.setCancelled(true);
	}

	@EventHandler
	public void EntityExplode(EntityExplodeEvent event) {

		if (ConfigManager.GetB("Block_Regen")) {
			if (!ConfigManager.GetB("Allow_Entity_Explode")) {
				// The region test uses the explosion's centre, not the affected blocks.
				if (!CheckUtils.RegionCheck(event.getLocation())) {
					return;
				}
				event.setCancelled(true);
			} else {
				return;
			}
		} else {
			return;
		}
	}

	@EventHandler
	public void joinevent(PlayerJoinEvent pp) {
		// Only operators get the update check. The callback compares the plugin.yml version with
		// the reported one as strings, so any difference, newer or older, prints the update
		// message.
		if (pp.getPlayer().isOp()) {
			Player player = pp.getPlayer();
			if (ConfigManager.GetB("Update_Checker")) {
				new UpdateChecker(JavaPlugin.getPlugin(Ultimate_BlockRegeneration.class), 107060)
						.getVersion(version -> {
							if (this.plugin.getDescription().getVersion().equals(version)) {
								player.sendMessage("§f§l[§e§lRegen§f§l] §aMine X Farm Regen Is Running On Latest Version");
							} else {
								player.sendMessage("§f§l[§e§lRegen§f§l] §cAn Update For Mine X Farm Regen Is Available ");
							}
						});
			}

		}
	}

	@EventHandler
	public void onWorldLoad(WorldLoadEvent event) {

		// Each world load re-reads the regions file from disk and re-registers block settings; a
		// failure is logged and the pending-regeneration step below still runs.
		Messages.warn("Loading Regions Again (After World Loads)");
		try {
			RegionManager.regionregister(YamlConfiguration.loadConfiguration(file), mine, file);
			BlockSettings.register_blocksettings(mine);
		} catch (Exception e) {
			Messages.warn("Error :" + e.getMessage());
		}

		UUID worldId = event.getWorld().getUID();
		// Pending regenerations are keyed by world UID; the entry is removed from the map and run
		// on the main thread, so it runs once and not again on a later load.
		if (BlockRegen.getPendingRegenerations().containsKey(worldId)) {
			Bukkit.getScheduler().runTask(Ultimate_BlockRegeneration.pl,
					BlockRegen.getPendingRegenerations().remove(worldId));
		}
	}

	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		if (!CheckUtils.RegionCheck(event.getEntity().getLocation())) {
			return;
		}
		if (event.getEntity() instanceof Player) {
			final Player player = (Player) event.getEntity();

			Location loc = player.getLocation();
			// Feet and head blocks: the player counts as stuck only if both are solid, whatever
			// the damage cause, and the damage itself is not cancelled.
			Location locAbove = loc.clone().add(0, 1, 0);
			Location locBelow = loc.clone().subtract(0, 1, 0);

			if (!CheckUtils.RegionCheck(event.getEntity().getLocation())) {
				return;
			}
			// Player is stuck inside blocks: move them up to the first free spot
			if (isBlockSolid(loc.getBlock().getType()) && isBlockSolid(locAbove.getBlock().getType())) {
				// Scans upward from the feet to the world's max height. For example, with feet at
				// y=64, solid blocks at 64 and 65 and air at 66, the player lands at y=66. If no
				// free block is found, the player is not moved.
				for (int y = loc.getBlockY(); y < loc.getWorld().getMaxHeight(); y++) {
					// The target uses whole block coordinates and no yaw or pitch, so the player
					// lands on the block corner facing the default direction.
					Location checkLoc = new Location(loc.getWorld(), loc.getBlockX(), y, loc.getBlockZ());
					if (!isBlockSolid(checkLoc.getBlock().getType())) {
						player.teleport(checkLoc);
						break;
					}
				}
			}
		}
	}

	@EventHandler
	public void onWorldSave(WorldSaveEvent event) {
		if (Boolean.FALSE.equals(ConfigManager.GetB("RegenAfterWorldSave"))) {
			return;
		}
		// Both loops run off the main thread but only schedule work; each armor stand removal and
		// each regeneration is its own task back on the main thread.
		Bukkit.getScheduler().runTaskAsynchronously(Ultimate_BlockRegeneration.instance, () -> {
			for (ArmorStand armorStand : VaultUtils.armorStandList) {
				Bukkit.getScheduler().runTask(Ultimate_BlockRegeneration.instance, armorStand::remove);
			}
		});

		Bukkit.getScheduler().runTaskAsynchronously(Ultimate_BlockRegeneration.instance, () -> {
			// For each entry in Regenerating, the stored runnable runs now and its scheduled task
			// is cancelled so it does not fire again later.
			for (BukkitTask task : BlockRegen.Regenerating.keySet()) {
				Runnable runnable = BlockRegen.Regenerating.get(task);
				Bukkit.getScheduler().runTask(Ultimate_BlockRegeneration.instance, () -> {
					runnable.run();
					task.cancel();
				});
			}
		});
	}

	/**
	 * Uses Bukkit's Material.isSolid, so air, water and plants count as free space.
	 */
	private boolean isBlockSolid(Material material) {
		return material.isSolid();
	}
}
