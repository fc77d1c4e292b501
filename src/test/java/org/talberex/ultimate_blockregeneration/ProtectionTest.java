/*
 * Checks how the plugin shields the region mine. Placing, physics, fading, burning, explosions,
 * ignition, pistons and buckets are cancelled for a block inside it and left alone for one
 * outside, and permission and config switches lift the protection. Further cases cover lifting a
 * player out of solid blocks and pending regenerations across world unload, load and save. Events
 * are fired straight through the plugin manager and judged only by their cancelled flag.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.junit.jupiter.api.Test;

class ProtectionTest extends ServerFixture {

    /**
     * Fires the event to all listeners and reports whether one of them cancelled it; the event
     * must be Cancellable or the cast fails.
     */
    static boolean cancelled(Event e) {
        Bukkit.getPluginManager().callEvent(e);
        return ((Cancellable) e).isCancelled();
    }

    @Test // job 21
    void regionIsProtected() {
        Player p = server.join("Griefer", false);
        Block in = block(5, 65, 5), out = block(20, 65, 20);
        assertFalse(p.placeBlock(in, Material.DIRT));
        assertEquals(Material.AIR, in.getType());
        assertTrue(p.placeBlock(out, Material.DIRT));
        set("regions.yml", "Regions.mine.Allow_Block_Place", true);
        // With the region's Allow_Block_Place on, placing inside is allowed.
        assertTrue(p.placeBlock(in, Material.DIRT));
        set("regions.yml", "Regions.mine.Allow_Block_Place", false);
        for (Block b : new Block[] {in, out}) {
            boolean inside = b == in;
            assertEquals(inside, cancelled(new BlockPhysicsEvent(b)));
            assertEquals(inside, cancelled(new BlockFadeEvent(b)));
            assertEquals(inside, cancelled(new BlockBurnEvent(b)));
            assertEquals(inside, cancelled(new BlockExplodeEvent(b, List.of(b))));
            assertEquals(inside, cancelled(new EntityExplodeEvent(p, b.getLocation(), List.of(b))));
            // Ignition is checked both without a cause and with the player as the cause.
            assertEquals(inside, cancelled(new BlockIgniteEvent(b, null)));
            assertEquals(inside, cancelled(new BlockIgniteEvent(b, p)));
            assertEquals(inside, cancelled(new BlockPistonExtendEvent(b)));
            assertEquals(inside, cancelled(new PlayerBucketEmptyEvent(p, b)));
            assertEquals(inside, cancelled(new PlayerBucketFillEvent(p, b)));
        }
        // The bypass permission lets the player ignite inside the region.
        p.addPermission("regen.bypass");
        assertFalse(cancelled(new BlockIgniteEvent(in, p)));
        set("config.yml", "NoPhysics", false);
        set("config.yml", "Allow_Block_Place", true);
        // Results are kept in variables so both switches are restored before the assertions, and a
        // failed check cannot leave them changed.
        boolean physics = cancelled(new BlockPhysicsEvent(in)), placed = p.placeBlock(block(5, 66, 5), Material.DIRT);
        set("config.yml", "NoPhysics", true);
        set("config.yml", "Allow_Block_Place", false);
        assertFalse(physics);
        assertTrue(placed);
    }

    @Test // job 22
    void stuckPlayerIsMovedUp() {
        // Stone at y 64 and 65 traps the player placed at y 64. A damage event must move them to y
        // 66 or higher, into a block that is not solid.
        block(7, 64, 7).setType(Material.STONE);
        block(7, 65, 7).setType(Material.STONE);
        Player p = server.join("Stuck", false);
        tp(p, 7.5, 64, 7.5);
        Bukkit.getPluginManager().callEvent(new EntityDamageEvent(p, 1));
        Location l = p.getLocation();
        assertTrue(l.getBlockY() >= 66 && !l.getBlock().getType().isSolid(), l.toString());
    }

    @Test // job 23; issue 10 mends 1 and 2 (each pending regeneration of a world runs on load, and once)
    void worldLoadAndSave() {
        set("materials.yml", "Materials.GOLD_ORE", Map.of("Enabled", true, "Delay", 1, "Money_Reward", 1));
        // GOLD_ORE has Delay 1 and a money reward, and the reward also makes the hologram found
        // below.
        Player p = server.join("Saver", false);
        Block b = block(3, 62, 3), stone = block(4, 62, 4);
        b.setType(Material.GOLD_ORE);
        p.breakBlock(b);
        stone.setType(Material.STONE);
        p.breakBlock(stone);
        // While the world is unloaded, 400 ticks pass with no regeneration. Loading the world runs
        // both pending regenerations within one tick.
        server.unloadWorld(world);
        server.tick(400);
        assertEquals(Material.BEDROCK, b.getType());
        server.loadWorld(world);
        server.tick(1);
        assertEquals(Material.GOLD_ORE, b.getType());
        assertEquals(Material.STONE, stone.getType());

        for (boolean regen : new boolean[] {false, true}) {
            // Sixty ticks let the previous hologram expire, so the armor stand found below belongs
            // to this break.
            server.tick(60);
            set("config.yml", "RegenAfterWorldSave", regen);
            b.setType(Material.GOLD_ORE);
            p.breakBlock(b);
            server.tick(1);
            ArmorStand s = (ArmorStand) world.getEntities().stream().filter(e -> e instanceof ArmorStand).findFirst().get();
            // With RegenAfterWorldSave on, a save regenerates the block at once and removes its
            // hologram. With it off, the block stays BEDROCK and the stand remains.
            Bukkit.getPluginManager().callEvent(new WorldSaveEvent(world));
            server.tick(2);
            assertEquals(regen ? Material.GOLD_ORE : Material.BEDROCK, b.getType());
            assertEquals(regen, s.isDead());
        }
        // A further save leaves the hand-set DIAMOND_ORE alone, so a regeneration that has already
        // run is not run again.
        stone.setType(Material.DIAMOND_ORE);
        Bukkit.getPluginManager().callEvent(new WorldSaveEvent(world));
        server.tick(2);
        assertEquals(Material.DIAMOND_ORE, stone.getType());

        for (String name : new String[] {"far", "far2"}) {
            set("regions.yml", "Regions." + name, Map.of("world", name, "x1", 0, "y1", 0, "z1", 0, "x2", 5, "y2", 5, "z2", 5,
                    "Enabled", true, "Global_Settings", true));
            // far and far2 lie in worlds the server does not know yet, so the first break
            // succeeds. Once the world is added and ServerLoadEvent fired, or the world is loaded,
            // the region applies and DIRT is refused.
            World w = new World(name);
            Block d = w.getBlockAt(1, 1, 1);
            d.setType(Material.DIRT);
            assertTrue(p.breakBlock(d));
            if (name.equals("far")) {
                server.addWorld(w);
                Bukkit.getPluginManager().callEvent(new ServerLoadEvent());
            } else {
                server.loadWorld(w);
            }
            d.setType(Material.DIRT);
            assertFalse(p.breakBlock(d));
            assertTrue(last(p).endsWith("You can't break this block here"));
        }
    }
}
