/*
 * Checks that creating a region is refused, and nothing is written to regions.yml, until both
 * corner positions are set. It starts its own server in a fresh temporary folder, so no positions
 * or regions carry over from other runs.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CreateWithoutPositionsTest extends ServerFixture {

    @BeforeAll
    static void startServer() throws IOException {
        // A new temporary folder on each run means the plugin folder under it is created afresh.
        File dir = Files.createTempDirectory("ubr").toFile();
        server = Server.start(dir);
        server.loadPluginFromClasspath("plugin.yml");
        server.enablePlugins();
        data = new File(dir, "plugins/Ultimate_BlockRegeneration");
        world = server.getWorld("world");
        admin = server.join("Admin", true);
    }

    @Test // Job 6: refused without both positions
    void createIsRefusedWithoutBothPositions() {
        admin.performCommand("regen create pit");
        assertTrue(last(admin).endsWith("Please Select Pos1 & Pos2"));
        // Only pos1 is set at this point, so the second refusal shows that one position is not
        // enough.
        admin.performCommand("regen pos1");
        admin.performCommand("regen create pit");
        assertTrue(last(admin).endsWith("Please Select Pos1 & Pos2"));
        assertFalse(yml("regions.yml").contains("Regions.pit"));
    }
}
