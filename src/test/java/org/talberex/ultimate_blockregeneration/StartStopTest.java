/*
 * Runs four tests in a fixed order against the one server that ServerFixture starts for this
 * class: enabling, the update message on join, break counting and shutdown. The order matters
 * because the tests share the server's state. Test 1 expects a mined count of 0, so no breaks can
 * come before it. Test 4 shuts the server down, so it has to come last. Every break happens on the
 * row y 61, z 1 inside the region "mine", and each test uses its own x values so that no block is
 * broken twice.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartStopTest extends ServerFixture {
    /**
     * Sets the block at (x, 61, 1), which lies inside the region from 0 60 0 to 10 70 10, then
     * asserts that the player's break went through.
     */
    static void mine(Player p, int x, Material m) {
        block(x, 61, 1).setType(m);
        assertTrue(p.breakBlock(block(x, 61, 1)));
    }

    @Test @Order(1) // Job 1
    void enableWritesFilesPrintsBannerAndRegistersCommandListenersAndPlaceholders() {
        assertTrue(enabledFiles.containsAll(List.of("config.yml", "regions.yml", "items.yml", "materials.yml")));
        assertTrue(enableOutput.contains("Mine X Farm Regen") && enableOutput.contains("V:1.0"));
        admin.performCommand("regen version");
        assertEquals("Current version : 1.0", last(admin));
        // Placing inside the region is refused, which shows the plug-in's block listener is
        // registered.
        assertFalse(admin.placeBlock(block(1, 61, 1), Material.DIRT));
        // The count is 0 only because no test has mined yet.
        assertEquals("0", PlaceholderAPI.setPlaceholders(admin, "%ubr_total_mined_in_mine%"));
    }

    @Test @Order(2) // Job 24
    void operatorWhoJoinsIsToldWhetherAnUpdateIsAvailable() throws IOException {
        // The response sits in an array so that the handler lambda reads a value the test can
        // change between joins.
        String[] answer = {"1.0"};
        // Port 0 lets the system pick a free port, and the URL below reads that port back from the
        // bound address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            byte[] b = answer[0].getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        http.start();
        try {
            set("config.yml", "Update_Checker_Url", "http://127.0.0.1:" + http.getAddress().getPort() + "/v");
            set("config.yml", "Update_Checker", true);
            Player op = server.join("Op1", true), guest = server.join("Guest1", false);
            // The message is checked only after one tick has passed.
            server.tick(1);
            assertEquals("[Regen] Mine X Farm Regen Is Running On Latest Version", last(op));
            answer[0] = "2.0";
            Player op2 = server.join("Op2", true);
            server.tick(1);
            assertTrue(last(op2).contains("An Update For Mine X Farm Regen Is Available"));
            // Only operators are told about updates, so the guest has received nothing.
            assertTrue(guest.getReceived().isEmpty());
        } finally {
            // The checker is turned off again so that players joining in later tests receive no
            // update message.
            http.stop(0);
            set("config.yml", "Update_Checker", false);
        }
    }

    @Test @Order(3) // Job 25; issue 6 mend 1 (counts written on reload); issue 10 mend 4 (a refused break is not counted); issue 16 finds 2 and 22 (a flush takes off only what it committed)
    void breaksAreCountedAndWrittenOnReloadAndEveryMinute() {
        Player miner = server.join("Miner", false);
        // Three stone breaks and one coal ore break give a total of 4, of which 3 are stone and 1
        // is coal ore.
        for (int x = 1; x <= 3; x++) mine(miner, x, Material.STONE);
        mine(miner, 4, Material.COAL_ORE);
        block(9, 61, 1).setType(Material.DIRT);
        // The refused dirt break adds nothing, so the counts stay at 4.
        assertFalse(miner.breakBlock(block(9, 61, 1)));
        String p = "%ubr_total_mined_in_mine% %ubr_total_mined_player_in_mine% %ubr_total_block_stone_mined_in_mine% "
                + "%ubr_total_player_block_coal_ore_mined_in_mine% %ubr_top_player_name_1_in_mine% %ubr_top_player_value_1_in_mine%";
        console("regen reload");
        // After the reload the placeholders read total 4, player 4, stone 3, coal ore 1, top
        // player Miner with 4.
        assertEquals("4 4 3 1 Miner 4", PlaceholderAPI.setPlaceholders(miner, p));
        mine(miner, 5, Material.STONE);
        // 1201 ticks is more than a minute at 20 ticks a second, so the minute write runs and
        // takes in the fifth break.
        server.tick(1201);
        assertEquals("5 5 4 1 Miner 5", PlaceholderAPI.setPlaceholders(miner, p));
        File db = new File(data, "stats.db"), kept = new File(data, "stats.kept");
        // Swapping stats.db for a directory makes the next write fail while a break is still
        // waiting to be written.
        assertTrue(db.renameTo(kept) && db.mkdir());
        mine(miner, 7, Material.STONE);
        console("regen reload");
        assertTrue(db.delete() && kept.renameTo(db));
        console("regen reload");
        // The break at x 7 made while the write failed is counted exactly once: 6, not 5 and not
        // 7.
        assertEquals("6 6 5 1 Miner 6", PlaceholderAPI.setPlaceholders(miner, p));
    }

    @Test @Order(4) // Job 2; issue 10 mend 1 (a regeneration that ran is not run again)
    void disableRunsPendingRegenerationsRemovesMoneyStandsAndWritesStats() throws SQLException {
        set("materials.yml", "Materials.STONE.Money_Reward", 5);
        Player leaver = server.join("Leaver", false);
        // With Money_Reward 5, breaking stone should produce a money stand after one tick, with
        // bedrock left in the block's place until it regenerates.
        mine(leaver, 6, Material.STONE);
        server.tick(1);
        assertEquals(Material.BEDROCK, block(6, 61, 1).getType());
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof ArmorStand));
        // Block 1 was already broken in the previous test, and shutdown is expected to leave this
        // diamond ore in place rather than regenerate it again.
        block(1, 61, 1).setType(Material.DIAMOND_ORE);
        // The @AfterAll hook calls shutdown a second time after this test.
        server.shutdown();
        assertEquals(Material.STONE, block(6, 61, 1).getType());
        assertEquals(Material.DIAMOND_ORE, block(1, 61, 1).getType());
        assertFalse(world.getEntities().stream().anyMatch(e -> e instanceof ArmorStand));
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(data, "stats.db"));
             PreparedStatement s = c.prepareStatement("SELECT count FROM region_player_block_counts WHERE region_name = 'mine' AND player_uuid = ?")) {
            s.setString(1, leaver.getUniqueId().toString());
            ResultSet r = s.executeQuery();
            assertTrue(r.next());
            // The leaver's single break was written to the database on disable.
            assertEquals(1, r.getInt(1));
        }
    }
}
