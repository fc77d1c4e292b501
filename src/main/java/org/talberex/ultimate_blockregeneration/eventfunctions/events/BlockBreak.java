/*
 * Handles block breaking and crop drops inside regeneration regions. A region break by a player
 * outside the bypass list has its drops computed, trimmed for custom-block plugins and the
 * DefaultDrops option, and then handed with the XP to BlockRegen.regenrate, while vanilla drops
 * and XP are switched off. The event ends uncancelled when regenrate returns true and cancelled
 * when it returns false. A second handler removes seed items from crop drops in regions.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions.events;

import dev.lone.itemsadder.api.CustomBlock;

import io.th0rgal.oraxen.api.OraxenBlocks;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.LampCommands;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.eventfunctions.BlockRegen;
import org.talberex.ultimate_blockregeneration.eventfunctions.checker.CheckUtils;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

public class BlockBreak implements Listener {
	Ultimate_BlockRegeneration main;

	public BlockBreak(Ultimate_BlockRegeneration main) {
		this.main = main;
	}

	/**
	 * Bypass players, shared statically with BlockEvents; it starts as null, so every reader
	 * checks for null before calling contains.
	 */
	public static List<Player> playerList = null;
	/**
	 * LOW priority runs ahead of NORMAL listeners; an event already cancelled by an earlier
	 * listener is ignored.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onBreakBlock(BlockBreakEvent e) {
		Player player = e.getPlayer();
		if (e.isCancelled()) {
			return;
		}
		// Check if the Block is in a Region
		if (!CheckUtils.RegionCheck(e.getBlock().getLocation())) {
			return;
		}
		if(playerList!= null){
			if (playerList.contains(e.getPlayer())) {
				return;
			}
		}
		new ConfigManager(main);
		Boolean B = ConfigManager.GetB("Block_Regen");
		// With regeneration switched off, region blocks cannot be broken at all: the player is
		// told and the break is cancelled.
		if (!B) {
			Messages.sendMessage(player, Messages.Plugin_TurnedOFF, 0);
			e.setCancelled(true);
			return;
		}
		// Pending changes flagged by modified are applied through LampCommands.reload on the next
		// region break, and the flag is cleared so this happens once.
		if (Ultimate_BlockRegeneration.modified) {
			LampCommands.reload();
			Ultimate_BlockRegeneration.modified = false;
		}

		// Drops are computed for this player and the main-hand tool; the Collection is cast to
		// List and the clear calls below empty it in place.
		List<ItemStack> NaturalDrops = (List<ItemStack>) e.getBlock()
				.getDrops(player.getInventory().getItemInMainHand(), player);
		// Blocks belonging to ItemsAdder, Oraxen or Nexo get no vanilla drops; each plugin's API
		// is queried only when its dependency flag is set.
		if (Ultimate_BlockRegeneration.DependencyIA) {
			CustomBlock customBlock = CustomBlock.byAlreadyPlaced(e.getBlock());
			if (customBlock != null) {
				NaturalDrops.clear();
			}
		}
		if (Ultimate_BlockRegeneration.DependencyOX) {
			if (OraxenBlocks.isOraxenBlock(e.getBlock())) {
				NaturalDrops.clear();
			}
		}
		if (Ultimate_BlockRegeneration.DependencyNE) {
			if (NexoUtils.isNexoBlock(e.getBlock())) {
				NaturalDrops.clear();
			}
		}
		// With DefaultDrops off, regenrate always receives an empty drop list.
		if (!ConfigManager.GetB("DefaultDrops")) {
			NaturalDrops.clear();
		}
		// Capture the XP before zeroing it; regenrate gets the captured value.
		Integer NaturalExp = e.getExpToDrop();
		// Vanilla item drops and XP are disabled so that only regenrate decides what the player
		// receives.
		e.setDropItems(false);
		e.setExpToDrop(0);
		e.setDropItems(false);
		BlockRegen BR = new BlockRegen();
		ItemStack brokenby = e.getPlayer().getInventory().getItemInMainHand();
		// NaturalExp fills two parameter positions of regenrate.
		e.setCancelled(!BR.regenrate(e.getBlock(), e.getBlock().getWorld(), player, NaturalDrops, brokenby, NaturalExp,
				main, e.getBlock().getLocation(), NaturalExp));
	}

	@EventHandler
	public void onBlockDropItem(BlockDropItemEvent event) {
		// Crop drops outside regions are left unchanged.
		if (!CheckUtils.RegionCheck(event.getBlock().getLocation())) {
			return;
		}
		// getBlockState holds the block as it was before breaking, so the crop type is still known
		// after the block has become air.
		if (isCrop(event.getBlockState().getType())) {
			Iterator<Item> iterator = event.getItems().iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				ItemStack itemstack = item.getItemStack();
				// Removing through the iterator avoids a ConcurrentModificationException. For
				// example, harvested wheat keeps its WHEAT item but loses WHEAT_SEEDS; carrots and
				// potatoes are their own seed, so those crops lose every CARROT or POTATO item.
				if (isSeed(itemstack.getType())) {
					iterator.remove();
				}
			}
		}
	}

	private boolean isCrop(Material material) {
		return material == Material.WHEAT || material == Material.CARROTS || material == Material.POTATOES
				|| material == Material.BEETROOTS;
	}

	private boolean isSeed(Material material) {
		return material == Material.WHEAT_SEEDS || material == Material.CARROT || material == Material.POTATO
				|| material == Material.BEETROOT_SEEDS;
	}
}
