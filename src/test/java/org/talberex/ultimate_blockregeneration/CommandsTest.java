/*
 * Integration tests that drive the /regen commands through players and the console on the
 * ServerFixture test server. Each test then checks the chat lines received, the YAML files in the
 * data folder, inventories or the world's blocks. They rely on fixture state such as the admin
 * player and the existing region mine, and on its helpers region, block, tp, last, got, set and
 * yml. Most tests that add regions or items delete them, or reset the keys they edited, before
 * they end.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerFixture {

    /**
     * Reads the seven bound keys in the fixed order world, x1, x2, y1, y2, z1, z2, so a test
     * compares them against one list; absent keys come back as null.
     */
    static List<Object> bounds(String region) {
        YamlConfiguration y = yml("regions.yml");
        return List.of("world", "x1", "x2", "y1", "y2", "z1", "z2").stream().map(k -> y.get("Regions." + region + "." + k)).toList();
    }

    /**
     * Fires a bucket-empty event at block 2, 63, 2 and reports whether a listener cancelled it.
     */
    static boolean bucketCancelled(Player p) {
        PlayerBucketEmptyEvent e = new PlayerBucketEmptyEvent(p, block(2, 63, 2));
        Bukkit.getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    @Test // Job 3
    void wandIsGivenAndDroppedAtTheFeetWhenTheInventoryIsFull() {
        Player p = server.join("WandUser", true);
        p.performCommand("regen wand");
        ItemMeta m = p.getInventory().getItem(p.getInventory().first(Material.STONE_AXE)).getItemMeta();
        assertEquals("REGEN WAND", ChatColor.stripColor(m.getDisplayName()));
        assertEquals(20, m.getCustomModelData());
        // All 36 main slots are filled, so the second wand cannot be added and must drop at the
        // feet, which the teleport puts at block 30, 30.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.DIRT, 64));
        tp(p, 30.5, 64, 30.5);
        p.performCommand("regen wand");
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item i && i.getItemStack().getType() == Material.STONE_AXE
                && e.getLocation().getBlockX() == 30 && e.getLocation().getBlockZ() == 30));
    }

    @Test // Job 4
    void wandClicksSetThePositions() {
        Player p = server.join("Clicker", true);
        p.performCommand("regen wand");
        p.interact(block(33, 61, 34), Action.LEFT_CLICK_BLOCK);
        // A left click with the wand sets pos1 and a right click sets pos2, each reported in block
        // coordinates.
        assertTrue(last(p).endsWith("pos1 =[X=33,Y=61,Z=34]"));
        p.interact(block(35, 62, 37), Action.RIGHT_CLICK_BLOCK);
        assertTrue(last(p).endsWith("pos2 =[X=35,Y=62,Z=37]"));
        p.performCommand("regen create clicked");
        // Follows the order of bounds: x from 33 to 35, y from 61 to 62, z from 34 to 37.
        assertEquals(List.of("world", 33, 35, 61, 62, 34, 37), bounds("clicked"));
        p.performCommand("regen delete clicked");
    }

    @Test // Job 5
    void pos1AndPos2TellTheBlockCoordinatesWhereThePlayerStands() {
        // Coordinates are floored, so 2.7, 64.2, -3.4 gives 2, 64, -4 and -6.1, 65, 9.9 gives -7,
        // 65, 9.
        tp(admin, 2.7, 64.2, -3.4);
        admin.performCommand("regen pos1");
        assertTrue(last(admin).endsWith("pos1 =[X=2,Y=64,Z=-4]"));
        tp(admin, -6.1, 65, 9.9);
        admin.performCommand("regen pos2");
        assertTrue(last(admin).endsWith("pos2 =[X=-7,Y=65,Z=9]"));
    }

    @Test // Job 6; issue 10 mend 3 (the other regions keep their Global_Settings)
    void createWritesTheRegionToRegionsYml() {
        set("regions.yml", "Regions.mine.Global_Settings", false);
        // The corners 26, 60, 20 and 20, 65, 27 are out of order, yet the stored bounds come out
        // as x 20 to 26, y 60 to 65, z 20 to 27.
        region("pit", 26, 60, 20, 20, 65, 27);
        // Creating pit must leave mine's Global_Settings false as set just before, while pit
        // starts with it true.
        assertFalse(yml("regions.yml").getBoolean("Regions.mine.Global_Settings"));
        assertTrue(yml("regions.yml").getBoolean("Regions.pit.Global_Settings"));
        set("regions.yml", "Regions.mine.Global_Settings", true);
        assertTrue(got(admin, "Region pit has been successfully created"));
        assertEquals(List.of("world", 20, 26, 60, 65, 20, 27), bounds("pit"));
        // The admin may not place a block inside the new region right after create.
        assertFalse(admin.placeBlock(block(22, 62, 22), Material.DIRT));
    }

    @Test // Job 6: a name that exists, past the region limit
    void createIsRefusedForAnExistingNameAndPastTheLimit() {
        region("mine", 40, 60, 40, 45, 65, 45);
        assertTrue(last(admin).endsWith("File Already Exists"));
        // Checks that mine's x1 still reads 0, not the 40 the refused create would have written.
        assertEquals(0, yml("regions.yml").getInt("Regions.mine.x1"));
        List<String> made = new ArrayList<>();
        // Creates lim0, lim1 and so on until six regions exist, so the next create, over, must hit
        // the limit from any smaller starting count.
        while (yml("regions.yml").getConfigurationSection("Regions").getKeys(false).size() < 6) {
            made.add("lim" + made.size());
            region(made.get(made.size() - 1), 40, 60, 40, 45, 65, 45);
        }
        region("over", 40, 60, 40, 45, 65, 45);
        assertTrue(last(admin).contains("You have reached the limit to create regions"));
        assertFalse(yml("regions.yml").contains("Regions.over"));
        // Removes the extra regions so later tests see the original number.
        made.forEach(n -> admin.performCommand("regen delete " + n));
    }

    @Test // Job 7
    void deleteRemovesTheRegionFromMemoryFileAndFolder() throws IOException {
        region("gone", 50, 60, 50, 55, 65, 55);
        // A folder named after the region is made by hand so the test can check that delete
        // removes it.
        File dir = new File(data, "gone");
        dir.mkdirs();
        Files.writeString(new File(dir, "materials.yml").toPath(), "Materials: {}\n");
        assertFalse(admin.placeBlock(block(52, 62, 52), Material.DIRT));
        admin.performCommand("regen delete gone");
        assertTrue(got(admin, "Region gone has been successfully deleted"));
        assertFalse(yml("regions.yml").contains("Regions.gone"));
        assertFalse(dir.exists());
        // The same placement now succeeds, so the region is gone from memory as well as from the
        // file.
        assertTrue(admin.placeBlock(block(52, 62, 52), Material.DIRT));
        admin.performCommand("regen delete nowhere");
        assertTrue(got(admin, "Region nowhere does not exist."));
    }

    @Test // Job 8
    void bypassLetsThePlayerBreakPlaceAndUseBucketsAsIfThereWereNoRegion() {
        Player b = server.join("Builder", false);
        b.addPermission("regen.commands");
        b.addPermission("regen.bypass");
        b.performCommand("regen bypass");
        assertTrue(last(b).endsWith("You are now in bypass mode"));
        assertTrue(b.placeBlock(block(2, 63, 2), Material.STONE));
        assertTrue(b.breakBlock(block(2, 63, 2)));
        // After 200 ticks the broken block is still air, so bypass left no regeneration pending.
        server.tick(200);
        assertEquals(Material.AIR, block(2, 63, 2).getType());
        assertFalse(bucketCancelled(b));
        b.performCommand("regen bypass");
        assertTrue(last(b).endsWith("You are no longer in bypass mode"));
        // With bypass toggled off, the same place and bucket actions are refused again.
        assertFalse(b.placeBlock(block(2, 63, 2), Material.STONE));
        assertTrue(bucketCancelled(b));
    }

    @Test // Job 9; issue 10 mend 1 (a regeneration runs once)
    void forceRunsPendingRegenerationsNow() {
        block(8, 61, 8).setType(Material.STONE);
        assertTrue(admin.breakBlock(block(8, 61, 8)));
        server.tick(1);
        // One tick after the break the block shows BEDROCK while it waits, and force then puts the
        // stone back at once.
        assertEquals(Material.BEDROCK, block(8, 61, 8).getType());
        admin.performCommand("regen force");
        assertEquals(Material.STONE, block(8, 61, 8).getType());
        // Diamond ore set by hand survives a second force, so a regeneration that has finished is
        // not run again.
        block(8, 61, 8).setType(Material.DIAMOND_ORE);
        admin.performCommand("regen force");
        assertEquals(Material.DIAMOND_ORE, block(8, 61, 8).getType());
        assertTrue(last(admin).endsWith("Force Regen Started"));
    }

    @Test // Job 10
    void reloadReadsTheEditedFiles() throws IOException {
        YamlConfiguration c = yml("config.yml"), m = yml("materials.yml");
        c.set("Messages.Other_Block_Break", "&cNot here");
        c.set("prefix", "&a[R2]");
        c.save(new File(data, "config.yml"));
        m.set("Materials.GRAVEL.Enabled", true);
        m.save(new File(data, "materials.yml"));
        // finally restores the prefix for later tests, even if an assertion fails.
        try {
            admin.performCommand("regen reload");
            assertEquals("[R2] Plugin Reloaded", last(admin));
            admin.performCommand("regen pos1");
            assertTrue(last(admin).startsWith("[R2] pos1 ="));
            block(9, 61, 9).setType(Material.DIRT);
            // Breaking dirt is refused with the edited Other_Block_Break text, while gravel,
            // enabled only in the edited materials.yml, may now be broken.
            assertFalse(admin.breakBlock(block(9, 61, 9)));
            assertEquals("[R2] Not here", last(admin));
            block(9, 62, 9).setType(Material.GRAVEL);
            assertTrue(admin.breakBlock(block(9, 62, 9)));
        } finally {
            set("config.yml", "prefix", "&f&l[&e&lRegen&f&l]");
        }
    }

    @Test // Job 11
    void infoCommandsPrintTheirTextsAlsoToTheConsole() {
        // Each command leaves one received message, so the last six are joined and searched for
        // one phrase per command.
        for (String c : List.of("version", "wiki", "discord-support", "premium", "help Commands", "help Permission")) admin.performCommand("regen " + c);
        List<String> r = admin.getReceived();
        String all = String.join("\n", r.subList(r.size() - 6, r.size()));
        for (String s : List.of("Current version : 1.0", "Wiki Link : http://wiki.regen.example", "Click here: http://discord.regen.example",
                "Why Premium?", "/regen wand : Gives Wand To Select Positions", "Permission To Mine A Region : regen.region.[name]"))
            assertTrue(all.contains(s), s);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture the console replies, and finally restores
        // it even if a command throws.
        System.setOut(new PrintStream(out, true));
        try {
            console("regen version");
            console("regen discord-support");
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString().contains("Current version : 1.0") && out.toString().contains("discord.regen.example"), out.toString());
    }

    @Test // Job 12
    void helpThanksOpensTheSupportMenu() {
        Player p = server.join("Thankful", true);
        p.performCommand("regen help thanks");
        assertEquals("[opened] Support Menu", last(p));
        // The 27-slot size matches the inventory that SupportGui builds.
        assertEquals(27, p.getOpenInventory().getTopInventory().getSize());
    }

    @Test // Job 13
    void itemsAreStoredListedGivenAndDeleted() {
        Player p = server.join("Smith", true), other = server.join("Other", false);
        p.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND, 3));
        p.performCommand("regen item create gem");
        assertTrue(last(p).endsWith("Item Added"));
        // The item is stored under its given name, gem, with its serialized type DIAMOND.
        assertEquals("DIAMOND", yml("items.yml").getString("gem.type"));
        p.performCommand("regen item list");
        assertTrue(p.getReceived().contains("[Regen] gem"));
        p.getInventory().clear();
        p.performCommand("regen item get gem");
        // get restores the saved stack, with its amount of 3, into the cleared inventory.
        assertEquals(3, p.getInventory().getItem(p.getInventory().first(Material.DIAMOND)).getAmount());
        p.performCommand("regen item give Other gem");
        assertTrue(other.getInventory().contains(Material.DIAMOND));
        assertTrue(last(other).endsWith("You have Received Regen Item"));
        p.performCommand("regen item delete gem");
        assertTrue(last(p).endsWith("Item Deleted"));
        assertFalse(yml("items.yml").contains("gem"));
    }

    @Test // Job 13: an unknown item for get and give
    void unknownItemIsReported() {
        Player p = server.join("Seeker", true), q = server.join("Giver", true), other = server.join("Waiting", false);
        p.performCommand("regen item get nothing");
        q.performCommand("regen item give Waiting nothing");
        assertTrue(last(p).endsWith("This Item Doesnt Exist") && last(q).endsWith("This Item Doesnt Exist"));
        // firstEmpty of 0 shows that neither inventory received anything, and the waiting player
        // got no message.
        assertTrue(p.getInventory().firstEmpty() == 0 && other.getInventory().firstEmpty() == 0 && other.getReceived().isEmpty());
    }

    @Test // Job 14
    void tabCompletionOffersRegionAndItemNames() {
        Player p = server.join("Typist", true);
        p.getInventory().setItemInMainHand(new ItemStack(Material.EMERALD));
        p.performCommand("regen item create shard");
        assertTrue(server.tabComplete(p, "regen delete ").contains("mine"));
        assertTrue(server.tabComplete(p, "regen item delete ").contains("shard"));
        // Item names and region names are completed separately, so the item delete argument offers
        // items only.
        assertFalse(server.tabComplete(p, "regen item delete ").contains("mine"));
    }

    @Test // Job 15
    void menuOpensTheMainMenu() {
        Player p = server.join("Menus", true);
        p.performCommand("regen menu");
        assertEquals("[opened] Main Menu", last(p));
        assertEquals(27, p.getOpenInventory().getTopInventory().getSize());
    }

    @Test // Jobs 3-15: regen.commands is needed besides each command's own permission
    void playerWithoutPermissionIsRefused() {
        Player g = server.join("Guest", false);
        g.performCommand("regen wand");
        g.addPermission("regen.wand");
        g.performCommand("regen wand");
        assertFalse(g.getInventory().contains(Material.STONE_AXE));
        // Counts two refusals, one with no permission and one with only regen.wand; adding
        // regen.commands then lets the wand through.
        assertEquals(2, g.getReceived().stream().filter(s -> s.contains("permission")).count());
        g.addPermission("regen.commands");
        g.performCommand("regen wand");
        assertTrue(g.getInventory().contains(Material.STONE_AXE));
    }
}
