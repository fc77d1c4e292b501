/*
 * Checks the rules a break must pass and the random choices made after one. The refusals cover
 * unknown or disabled blocks, unripe crops, wrong tools, disabled or permission-locked regions,
 * and regeneration switched off. The tests then cover required-tool matching, weighted delay and
 * replacement picks, drop chances with enchantment conditions, command groups with placeholders,
 * and message switches. Random outcomes are checked over many breaks, with bounds that a working
 * pick fails only with negligible chance.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerFixture {

    /**
     * Like the MiningTest helper, but Delay 1 is a default too, so each regeneration ends 20 ticks
     * after the break; later pairs override either default.
     */
    static void mat(String key, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>(Map.of("Enabled", true, "Delay", 1));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        set("materials.yml", "Materials." + key, m);
    }

    /**
     * Sets the block and the held item, breaks the block, and returns the dropped item types,
     * removing them so the next call starts clean.
     */
    static List<Material> mine(Player p, Block b, Material type, ItemStack hand) {
        b.setType(type);
        p.getInventory().setItemInMainHand(hand);
        p.breakBlock(b);
        List<Material> l = new ArrayList<>();
        for (Entity e : world.getEntities()) if (e instanceof Item i) { l.add(i.getItemStack().getType()); e.remove(); }
        return l;
    }

    /**
     * The break must fail, leave a block in place, and send a last message ending in msg. The
     * actual message is shown when the check fails.
     */
    static void refused(Player p, Block b, String msg) {
        assertFalse(p.breakBlock(b));
        assertNotEquals(Material.AIR, b.getType());
        assertTrue(last(p).endsWith(msg), last(p));
    }

    /**
     * Builds an item with a display name, an optional single lore line and an optional
     * enchantment; the true flag allows levels past the normal maximum.
     */
    static ItemStack tool(Material m, String name, String lore, Enchantment e, int level) {
        ItemStack i = new ItemStack(m);
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName(name);
        if (lore != null) meta.setLore(List.of(lore));
        if (e != null) meta.addEnchant(e, level, true);
        i.setItemMeta(meta);
        return i;
    }

    @Test // job 17
    void refusalsCancelTheBreak() {
        // b lies in mine, as the region checks below show. DIRT has no entry, GRAVEL is disabled,
        // age-3 WHEAT is unripe, and LAPIS_ORE needs a DIAMOND_PICKAXE while the hand is empty.
        Player p = server.join("Refused", false);
        Block b = block(1, 62, 1);
        b.setType(Material.DIRT);
        refused(p, b, "You can't break this block here");
        mat("GRAVEL", "Enabled", false);
        b.setType(Material.GRAVEL);
        refused(p, b, "This block is disabled");
        Ageable young = (Ageable) Material.WHEAT.createBlockData();
        young.setAge(3);
        b.setBlockData(young);
        refused(p, b, "[action bar] This crop is not fully grown");
        mat("LAPIS_ORE", "Req_Tools", List.of("DIAMOND_PICKAXE"));
        b.setType(Material.LAPIS_ORE);
        refused(p, b, "You need the right tool to break this block");
        mat("COAL_ORE");
        b.setType(Material.COAL_ORE);
        set("regions.yml", "Regions.mine.Enabled", false);
        refused(p, b, "This region is disabled");
        set("regions.yml", "Regions.mine.Enabled", true);
        set("regions.yml", "Regions.mine.Require_Permission", true);
        refused(p, b, "You don't have permission to break blocks in this region");
        // The regen.region.mine permission passes the region's permission check.
        p.addPermission("regen.region.mine");
        assertTrue(p.breakBlock(b));
        set("regions.yml", "Regions.mine.Require_Permission", false);
        set("config.yml", "Block_Regen", false);
        b.setType(Material.COAL_ORE);
        // The result is saved so Block_Regen is back on before the assertions run.
        boolean broke = p.breakBlock(b);
        set("config.yml", "Block_Regen", true);
        assertTrue(last(p).endsWith("Block regeneration is turned off"));
        assertFalse(broke);
    }

    @Test // rules: Req_Tools by vanilla name and by items.yml item (type, name, lore, enchantments)
    void requiredToolMatch() {
        set("items.yml", "magic", tool(Material.IRON_PICKAXE, "Magic", "Shiny", Enchantment.DIG_SPEED, 2).serialize());
        // Req_Tools accepts a vanilla material name or an items.yml key, and an items.yml item
        // must match in type, name, lore and enchantments.
        mat("DIAMOND_ORE", "Req_Tools", List.of("DIAMOND_PICKAXE", "magic"));
        Player p = server.join("Tooled", false);
        Block b = block(2, 62, 2);
        // Apart from the empty hand and the plain IRON_PICKAXE, each wrong tool differs from magic
        // in one attribute; the block must stay.
        for (ItemStack wrong : new ItemStack[] {new ItemStack(Material.AIR), new ItemStack(Material.IRON_PICKAXE),
                tool(Material.GOLDEN_PICKAXE, "Magic", "Shiny", Enchantment.DIG_SPEED, 2),
                tool(Material.IRON_PICKAXE, "Other", "Shiny", Enchantment.DIG_SPEED, 2),
                tool(Material.IRON_PICKAXE, "Magic", null, Enchantment.DIG_SPEED, 2),
                tool(Material.IRON_PICKAXE, "Magic", "Shiny", null, 0)}) {
            mine(p, b, Material.DIAMOND_ORE, wrong);
            assertEquals(Material.DIAMOND_ORE, b.getType(), wrong.toString());
        }
        for (ItemStack right : new ItemStack[] {new ItemStack(Material.DIAMOND_PICKAXE),
                tool(Material.IRON_PICKAXE, "Magic", "Shiny", Enchantment.DIG_SPEED, 2)}) {
            mine(p, b, Material.DIAMOND_ORE, right);
            // A right tool leaves AIR, since no tick has passed for the 20-tick delay.
            assertEquals(Material.AIR, b.getType(), right.toString());
        }
    }

    @Test // rules: weighted DelayBlock and ReplaceBlock picks, a zero weight never picked, an unknown id left out (issue 16 find 7)
    void weightedPicks() {
        // Zero weights are never picked and NO_SUCH_BLOCK is skipped. OBSIDIAN is therefore always
        // the delay block, and the replacement is IRON_ORE with chance 3/4 or GOLD_ORE with chance
        // 1/4.
        mat("REDSTONE_ORE", "DelayBlock", List.of("GLASS ; 0", "OBSIDIAN ; 1", "NO_SUCH_BLOCK ; 5"),
                "ReplaceBlock", List.of("COAL_ORE ; 0", "IRON_ORE ; 3", "GOLD_ORE ; 1", "NO_SUCH_BLOCK ; 5"));
        Player p = server.join("Picker", false);
        Block b = block(3, 62, 3);
        Set<Material> back = new HashSet<>();
        // One tick plus 19 covers the 20-tick delay. Over 60 rounds, the chance that GOLD_ORE
        // never appears is 0.75^60, about 3 in 100 million.
        for (int i = 0; i < 60; i++) {
            mine(p, b, Material.REDSTONE_ORE, new ItemStack(Material.AIR));
            server.tick(1);
            assertEquals(Material.OBSIDIAN, b.getType());
            server.tick(19);
            back.add(b.getType());
        }
        assertEquals(Set.of(Material.IRON_ORE, Material.GOLD_ORE), back);
    }

    @Test // rules: drop chance, SilkTouch and Fortune conditions
    void dropChanceAndConditions() {
        // DIAMOND needs Silk Touch, EMERALD needs Fortune (LOOT_BONUS_BLOCKS) of level 2, COAL
        // drops half the time and REDSTONE always drops.
        mat("EMERALD_ORE", "Drops", List.of("DIAMOND ; 1 ; SilkTouch", "EMERALD ; 1 ; Fortune2", "COAL ; 0.5", "REDSTONE ; 1"));
        Player p = server.join("Looter", false);
        Block b = block(4, 62, 4);
        int coal = 0;
        for (int i = 0; i < 40; i++) {
            List<Material> d = mine(p, b, Material.EMERALD_ORE, new ItemStack(Material.IRON_PICKAXE));
            assertTrue(d.contains(Material.REDSTONE) && !d.contains(Material.DIAMOND) && !d.contains(Material.EMERALD), d.toString());
            if (d.contains(Material.COAL)) coal++;
        }
        // At chance 0.5 over 40 breaks, COAL dropping every time or never has odds of 0.5^40 each,
        // under one in a trillion.
        assertTrue(coal > 0 && coal < 40, "coal " + coal);
        assertTrue(mine(p, b, Material.EMERALD_ORE, tool(Material.IRON_PICKAXE, null, null, Enchantment.SILK_TOUCH, 1)).contains(Material.DIAMOND));
        assertTrue(mine(p, b, Material.EMERALD_ORE, tool(Material.IRON_PICKAXE, null, null, Enchantment.LOOT_BONUS_BLOCKS, 2)).contains(Material.EMERALD));
        assertFalse(mine(p, b, Material.EMERALD_ORE, tool(Material.IRON_PICKAXE, null, null, Enchantment.LOOT_BONUS_BLOCKS, 1)).contains(Material.EMERALD));
    }

    @Test // rules: command groups, one chance per group, placeholders
    void commandGroups() {
        set("items.yml", "gem", new ItemStack(Material.EMERALD).serialize());
        // A > joins commands into one group. A trailing ; 0 gives the second group chance 0, so
        // that group never runs.
        mat("GOLD_ORE", "Commands", List.of(
                "Console ; regen item give %player% gem > Player ; regen item give %player%_%x%_%y%_%z%_%world%_%ubr_total_mined_in_none% gem",
                "Player ; regen item give never gem > Console ; regen item give %player% gem ; 0"));
        Player p = server.join("Cmd", true);
        mine(p, block(5, 62, 5), Material.GOLD_ORE, new ItemStack(Material.AIR));
        // The player command's placeholders expand to Cmd_5_62_5_world_0, which the give command
        // rejects as a player name; %ubr_total_mined_in_none% becomes 0.
        assertTrue(got(p, "Invalid player: Cmd_5_62_5_world_0"), p.getReceived().toString());
        // Exactly one received item shows that the console give of the first group ran once and
        // the zero-chance group did not.
        assertEquals(1, p.getReceived().stream().filter(s -> s.contains("You have Received Regen Item")).count());
        assertFalse(got(p, "never"));
    }

    @Test // job 26
    void messageSwitches() {
        Player p = server.join("Quiet", false);
        Block b = block(6, 62, 6);
        b.setType(Material.DIRT);
        set("config.yml", "Send_Messages", false);
        // With Send_Messages off, the refusal still cancels the break but sends nothing.
        assertFalse(p.breakBlock(b));
        assertTrue(p.getReceived().isEmpty());
        set("config.yml", "Send_Messages", true);
        set("config.yml", "Message_Combo", true);
        p.breakBlock(b);
        p.breakBlock(b);
        // With Message_Combo on, two identical refusals in a row produce one message.
        assertEquals(1, p.getReceived().size());
        set("config.yml", "Message_Combo", false);
    }
}
