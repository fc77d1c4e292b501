/*
 * Breaks configured blocks as joined players and checks what the plugin does with each break:
 * drops, experience orbs, sounds, tool wear, commands, money and its hologram, and the blocks set
 * while the block regenerates. Settings go into the global materials.yml through mat. Server ticks
 * are advanced by hand to reach each timed step. Config flags changed for one case are set back
 * before that test's assertions, so later tests see the defaults even when an assertion fails.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MiningTest extends ServerFixture {

    /**
     * Writes one material entry with Enabled true, plus key-value pairs taken two at a time from
     * kv in the given order. An odd-length kv throws when the missing last value is read.
     */
    static void mat(String key, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>(Map.of("Enabled", true));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        set("materials.yml", "Materials." + key, m);
    }

    /**
     * Returns the types of all dropped item entities in the world and removes them, so each call
     * sees only the drops made since the previous call.
     */
    static List<Material> drops() {
        List<Material> l = new ArrayList<>();
        for (Entity e : world.getEntities()) if (e instanceof Item i) { l.add(i.getItemStack().getType()); e.remove(); }
        return l;
    }

    @BeforeEach
    void clear() {
        // Clears any drops left behind by an earlier test.
        drops();
    }

    @Test // job 16; issue 10 mend 6 (Unbreaking lowers Tool_Damage)
    void breakAppliesTheSettingsAndRegenerates() {
        set("items.yml", "gem", new ItemStack(Material.EMERALD).serialize());
        // Delay 2 means 40 ticks: GLASS shows at tick 39 and EMERALD_ORE appears at tick 40. The
        // command gives the items.yml item gem.
        mat("DIAMOND_ORE", "Delay", "2", "Drop_Xp", "5", "DelayBlock", List.of("GLASS ; 1"), "ReplaceBlock", List.of("EMERALD_ORE ; 1"),
                "Drops", List.of("DIAMOND ; 1"), "Sounds", List.of("BLOCK_STONE_BREAK ; 1 ; 1"), "Tool_Damage", 3,
                "Commands", List.of("Console ; regen item give %player% gem"));
        Player p = server.join("Miner", false);
        p.getInventory().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
        Block b = block(2, 61, 2);
        b.setType(Material.DIAMOND_ORE);
        assertTrue(p.breakBlock(b));
        assertEquals(List.of(Material.DIAMOND), drops());
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof ExperienceOrb o && o.getExperience() == 5));
        assertTrue(world.getPlayedSounds().contains("[sound] BLOCK_STONE_BREAK at 2 61 2"));
        // Tool_Damage 3 adds exactly 3 damage to the fresh pickaxe.
        assertEquals(3, ((Damageable) p.getInventory().getItemInMainHand().getItemMeta()).getDamage());
        assertTrue(p.getInventory().contains(Material.EMERALD));
        server.tick(39);
        assertEquals(Material.GLASS, b.getType());
        server.tick(1);
        assertEquals(Material.EMERALD_ORE, b.getType());

        ItemStack unbreaking = new ItemStack(Material.IRON_PICKAXE);
        ItemMeta m = unbreaking.getItemMeta();
        m.addEnchant(Enchantment.DURABILITY, 3, true);
        unbreaking.setItemMeta(m);
        p.getInventory().setItemInMainHand(unbreaking);
        set("materials.yml", "Materials.DIAMOND_ORE.Tool_Damage", 20);
        for (int i = 0; i < 2; i++) {
            b.setType(Material.DIAMOND_ORE);
            assertTrue(p.breakBlock(b));
        }
        assertTrue(((Damageable) p.getInventory().getItemInMainHand().getItemMeta()).getDamage() < 40);
    }

    @Test // job 16 defaults; issue 6 mend 2; issue 10 mend 5 (vanilla XP without Drop_Xp)
    void unsetSettingsFallBack() {
        // An entry with only Enabled falls back to dropping the block itself and vanilla
        // experience of 2 to 5 near x 3. It also gets a 400-tick delay with BEDROCK meanwhile.
        mat("LAPIS_ORE");
        Block b = block(3, 61, 3);
        b.setType(Material.LAPIS_ORE);
        assertTrue(server.join("Digger", false).breakBlock(b));
        assertEquals(List.of(Material.LAPIS_ORE), drops());
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof ExperienceOrb o && o.getLocation().getBlockX() == 3
                && o.getExperience() >= 2 && o.getExperience() <= 5));
        server.tick(399);
        assertEquals(Material.BEDROCK, b.getType());
        server.tick(1);
        assertEquals(Material.LAPIS_ORE, b.getType());
    }

    @Test // job 16: axis and facing kept, stacked stem blocks
    void keepsOrientationAndHandlesStems() {
        mat("OAK_LOG", "Delay", 1);
        mat("FURNACE", "Delay", 1);
        // Delay 1 is 20 ticks. isStem makes breaking the bottom of the three-block SUGAR_CANE
        // column take the whole column.
        mat("SUGAR_CANE", "Delay", 1, "isStem", true);
        Orientable log = (Orientable) Material.OAK_LOG.createBlockData();
        log.setAxis(Axis.X);
        block(4, 61, 4).setBlockData(log);
        Directional f = (Directional) Material.FURNACE.createBlockData();
        f.setFacing(BlockFace.EAST);
        block(5, 61, 5).setBlockData(f);
        for (int y = 61; y < 64; y++) block(6, y, 6).setType(Material.SUGAR_CANE);
        Player p = server.join("Logger", false);
        p.breakBlock(block(4, 61, 4));
        p.breakBlock(block(5, 61, 5));
        p.breakBlock(block(6, 61, 6));
        server.tick(1);
        // One tick after the break, the top cane at y 63 is already BEDROCK.
        assertEquals(Material.BEDROCK, block(6, 63, 6).getType());
        server.tick(19);
        // After 20 ticks the log's X axis and the furnace's EAST facing are restored, not default
        // block data.
        assertEquals(log, block(4, 61, 4).getBlockData());
        assertEquals(f, block(5, 61, 5).getBlockData());
        for (int y = 61; y < 64; y++) assertEquals(Material.SUGAR_CANE, block(6, y, 6).getType());
    }

    @Test // job 18
    void cropsRegrow() {
        set("materials.yml", "Materials.WHEAT.Delay", 1);
        Player p = server.join("Farmer", false);
        Block b = block(7, 61, 7);
        Ageable ripe = (Ageable) Material.WHEAT.createBlockData();
        ripe.setAge(7);
        b.setBlockData(ripe);
        p.breakBlock(b);
        // Keeps the drops of the first ripe break; they are checked near the end.
        List<Material> d = drops();
        server.tick(20);
        assertEquals(ripe, b.getBlockData());
        set("config.yml", "Regen_As_Seed", true);
        p.breakBlock(b);
        server.tick(20);
        set("config.yml", "Regen_As_Seed", false);
        // With Regen_As_Seed on, the crop comes back at age 0, which is the default WHEAT block
        // data.
        assertEquals(Material.WHEAT.createBlockData(), b.getBlockData());
        set("config.yml", "Regen_Crop_Animation", true);
        b.setBlockData(ripe);
        p.breakBlock(b);
        server.tick(20);
        set("config.yml", "Regen_Crop_Animation", false);
        // With Regen_Crop_Animation on, BEDROCK holds for the 20-tick delay. The crop then reaches
        // age 2 after one more tick, and ages 4, 6 and 7 at 20-tick steps.
        assertEquals(Material.BEDROCK, b.getType());
        for (int age : new int[] {2, 4, 6, 7}) {
            server.tick(age == 2 ? 1 : 20);
            assertEquals(age, ((Ageable) b.getBlockData()).getAge());
        }
        assertEquals(List.of(Material.WHEAT, Material.WHEAT_SEEDS), d);
        // With both permissions, the player turns bypass on by command, after which a ripe break
        // yields only WHEAT.
        p.addPermission("regen.commands");
        p.addPermission("regen.bypass");
        p.performCommand("regen bypass");
        drops();
        b.setBlockData(ripe);
        p.breakBlock(b);
        assertEquals(List.of(Material.WHEAT), drops());
    }

    @Test // job 19
    void moneyReward() {
        // Money_Reward is paid through the Vault Economy service registered with the server.
        mat("GOLD_ORE", "Money_Reward", 2.5, "Delay", 1);
        Player p = server.join("Rich", false);
        block(8, 61, 8).setType(Material.GOLD_ORE);
        p.breakBlock(block(8, 61, 8));
        assertEquals(2.5, Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(p));
        assertTrue(got(p, "+2.5 deposited"));
        // The reward also shows as a named armor stand at y 62, one above the block, which is
        // removed after 60 ticks.
        ArmorStand s = (ArmorStand) world.getEntities().stream().filter(e -> e instanceof ArmorStand).findFirst().get();
        assertEquals("+2.5 deposited", ChatColor.stripColor(s.getCustomName()));
        assertEquals(62, s.getLocation().getBlockY());
        server.tick(59);
        assertFalse(s.isDead());
        server.tick(1);
        assertTrue(s.isDead());
    }

    @Test // job 20
    void dropsGoToTheInventory() {
        set("config.yml", "Drop_To_Inv", true);
        mat("EMERALD_ORE", "Drops", List.of("EMERALD ; 1"), "Delay", 1);
        Player p = server.join("Packer", false);
        Block b = block(9, 61, 9);
        b.setType(Material.EMERALD_ORE);
        p.breakBlock(b);
        assertTrue(p.getInventory().contains(Material.EMERALD));
        // Filling all 36 main slots with full DIRT stacks leaves no room, so the next drop falls
        // at the player's height and an action-bar notice is sent.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.DIRT, 64));
        b.setType(Material.EMERALD_ORE);
        p.breakBlock(b);
        set("config.yml", "Drop_To_Inv", false);
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item i && i.getItemStack().getType() == Material.EMERALD
                && i.getLocation().getBlockY() == p.getLocation().getBlockY()));
        assertEquals("[action bar] Your inventory is full", last(p));
    }
}
