/*
 * Drives the plugin's chest menus as the admin player. It opens the main menu by command, clicks
 * slots by number, and types into anvils and chat prompts. It then reads the open view's title,
 * the item names and lore, and the YAML files to check what each click saved. Helpers strip colour
 * codes so text compares as plain strings. Each test starts with the admin's received messages
 * cleared, so message checks see only that test's output.
 */
package org.talberex.ultimate_blockregeneration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.inventory.edittree.RegionEdit.dropmenu.DropMenu;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerFixture {

    @BeforeEach
    void clear() {
        admin.getReceived().clear();
    }

    static Inventory top() {
        return admin.getOpenInventory().getTopInventory();
    }

    static String title() {
        return ChatColor.stripColor(admin.getOpenInventory().getTitle());
    }

    /**
     * Gives the plain display name of the item in a top-inventory slot; the slot must hold an item
     * with meta.
     */
    static String name(int s) {
        return ChatColor.stripColor(top().getItem(s).getItemMeta().getDisplayName());
    }

    /**
     * Joins the lore lines with a bar so a whole lore compares as one string: the two lines
     * Enabled : [true] and Click To Edit give Enabled : [true]|Click To Edit.
     */
    static String lore(int s) {
        return ChatColor.stripColor(String.join("|", top().getItem(s).getItemMeta().getLore()));
    }

    /**
     * Finds the first slot from 10 upward whose item has exactly this plain name, skipping empty
     * slots. The item must be present, since the scan has no upper bound.
     */
    static int slot(String name) {
        int s = 10;
        while (top().getItem(s) == null || !name(s).equals(name)) s++;
        return s;
    }

    /**
     * Left-clicks the slots in order, so click(13, 40) is two separate clicks.
     */
    static void click(int... slots) {
        for (int s : slots) admin.click(s, ClickType.LEFT);
    }

    /**
     * Reopens the main menu by command and walks a path of clicks. For example, menu(13, 10, 12)
     * goes from Main Menu to Block Menu, then to STONE's Edit Menu, then to its Delay anvil.
     */
    static void menu(int... slots) {
        admin.performCommand("regen menu");
        click(slots);
    }

    /**
     * Fills the anvil's rename field and clicks slot 2, the anvil's result slot, to submit the
     * text.
     */
    static void anvil(String text) {
        ((AnvilInventory) top()).setRenameText(text);
        click(2);
    }

    /**
     * Sends each line as the admin's chat, then advances one server tick so that work the plugin
     * finishes on the next tick is done before the test checks.
     */
    static void say(String... lines) {
        for (String l : lines) admin.chat(l);
        server.tick(1);
    }

    /**
     * Reads a material setting. A key without a dot is taken under STONE, so Delay reads
     * Materials.STONE.Delay, while COAL_ORE.Req_Tools reads Materials.COAL_ORE.Req_Tools.
     */
    static Object mat(String file, String key) {
        return yml(file).get("Materials." + (key.contains(".") ? key : "STONE." + key));
    }

    // Job 27
    @Test
    void mainMenuLeadsToEachMenu() {
        // titles[i] is the menu expected after clicking slots[i] in the main menu; slot 11 is
        // tested apart because it opens a chat prompt instead.
        String[] titles = {"Toggle Menu", "Region Menu", "Block Menu", "Add Blocks Menu", "Support Menu"};
        int[] slots = {10, 12, 13, 14, 15};
        for (int i = 0; i < slots.length; i++) {
            menu();
            assertEquals("Main Menu", title());
            click(slots[i]);
            assertEquals(titles[i], title());
        }
        // Slot 11 closes the menu and asks for a prefix in chat. The title Crafting is the
        // player's own inventory view, meaning no menu is open.
        menu(11);
        assertEquals("Crafting", title());
        assertTrue(last(admin).startsWith("Enter Prefix"));
        say("Cancel");
        menu(26);
        assertEquals("Crafting", title());
    }

    // Job 28
    @Test
    void toggleMenuFlipsConfigKeys() {
        menu(10);
        boolean was = yml("config.yml").getBoolean("Drop_To_Inv");
        // Slot 13 flips Drop_To_Inv in config.yml and its lore shows the new state. The second
        // click below restores the value, and slot 40 then sends the support message.
        click(13);
        assertEquals(!was, yml("config.yml").getBoolean("Drop_To_Inv"));
        assertTrue(lore(13).endsWith("Status: " + (was ? "Disabled" : "Enabled")));
        click(13, 40);
        assertEquals(was, yml("config.yml").getBoolean("Drop_To_Inv"));
        assertTrue(last(admin).contains("Click to join our discord"));
        click(53);
        assertEquals("Main Menu", title());
    }

    // Job 29
    @Test
    void prefixPromptSetsPrefix() {
        menu(11);
        // The typed line becomes the prefix and must not appear as public chat, hence no <Admin>
        // line.
        say("&6Mine");
        assertEquals("Main Menu", title());
        assertFalse(got(admin, "<Admin>"));
        // The prefix is stored with & codes, so both sides are compared after translating them.
        assertEquals("§6Mine", ChatColor.translateAlternateColorCodes('&', yml("config.yml").getString("prefix")));
        admin.performCommand("regen pos1");
        assertTrue(last(admin).startsWith("Mine pos1"));
        menu(11);
        // Cancel leaves the stored prefix as it was and returns to the main menu.
        say("Cancel");
        assertTrue(got(admin, "Cancelled Successfully"));
        assertEquals("Main Menu", title());
        assertEquals("§6Mine", ChatColor.translateAlternateColorCodes('&', yml("config.yml").getString("prefix")));
    }

    // Job 30
    @Test
    void regionSettingsFlipRegionsYml() {
        menu(12);
        assertEquals("[mine]", name(10));
        click(10);
        assertEquals("Region Settings", title());
        // Slots 10 to 13 of Region Settings toggle these keys in this order. Each key is flipped
        // and flipped back, so regions.yml ends as it began.
        String[] keys = {"Enabled", "Require_Permission", "Global_Settings", "Allow_Block_Place"};
        for (int i = 0; i < 4; i++) {
            String k = "Regions.mine." + keys[i];
            boolean was = yml("regions.yml").getBoolean(k);
            click(10 + i);
            assertEquals(!was, yml("regions.yml").getBoolean(k), k);
            assertTrue(lore(10 + i).endsWith(was ? "Disabled" : "Enabled"));
            click(10 + i);
            assertEquals(was, yml("regions.yml").getBoolean(k));
        }
        // Slot 15 opens this region's Block Menu, whose slot 53 leads back to Region Settings
        // rather than to the main menu.
        click(15);
        assertEquals("Block Menu", title());
        click(53);
        assertEquals("Region Settings", title());
    }

    // Job 31
    @Test
    void blockListPagesAndOpensEditMenu() throws IOException {
        YamlConfiguration y = yml("materials.yml");
        // Adds disabled entries for more block materials until the file holds 30; a file with 3
        // entries gets 27 more. The section is fetched again on each pass, so the size check sees
        // the keys just added.
        for (Material m : Material.values())
            if (m.isBlock() && m != Material.AIR && !y.contains("Materials." + m) && y.getConfigurationSection("Materials").getKeys(false).size() < 30)
                y.set("Materials." + m + ".Enabled", false);
        y.save(new File(data, "materials.yml"));
        List<String> keys = List.copyOf(y.getConfigurationSection("Materials").getKeys(false));
        menu(13);
        assertEquals("[STONE]", name(10));
        assertEquals("Enabled : [true]|Click To Edit", lore(10));
        // A page shows 28 entries in slots 10 to 43, skipping the border slots. Entries 0 to 27
        // fill page one, entry 27 sits in slot 43, slot 48 goes back a page and slot 50 goes
        // forward.
        assertEquals("[" + keys.get(27) + "]", name(43));
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, top().getItem(48).getType());
        click(50);
        // Page two holds only entries 28 and 29, so slot 12 is empty, and these added entries show
        // as disabled.
        assertEquals("[" + keys.get(28) + "]", name(10));
        assertEquals("[" + keys.get(29) + "]", name(11));
        assertNull(top().getItem(12));
        assertEquals("Enabled : [false]|Click To Edit", lore(10));
        click(48);
        assertEquals("[STONE]", name(10));
        click(10);
        assertEquals("Edit Menu", title());
        assertEquals("[STONE]", name(45));
    }

    // Job 32 (the issue-5 path: a region's own block list, delay typed in the anvil)
    @Test
    void editMenuAnvilsSaveValues() {
        set("mine/materials.yml", "Materials.STONE.Enabled", true);
        // Path: Region Menu, then region mine, then slot 12 turns Global_Settings off, then slot
        // 15 opens mine's Block Menu. Edits therefore go to mine/materials.yml rather than the
        // global file.
        menu(12, 10, 12, 15);
        click(slot("[STONE]"));
        assertFalse(yml("regions.yml").getBoolean("Regions.mine.Global_Settings"));
        assertEquals("Edit Menu", title());
        click(12);
        assertInstanceOf(AnvilInventory.class, top());
        // A range is saved as a list of strings, even when there is only one entry.
        anvil("3-5");
        assertEquals("Edit Menu", title());
        assertTrue(lore(12).endsWith("Current : [3-5]"));
        assertEquals(List.of("3-5"), mat("mine/materials.yml", "Delay"));
        click(16);
        // Comma-separated input is split and trimmed into one list entry per part.
        anvil("1, 4-6");
        assertEquals(List.of("1", "4-6"), mat("mine/materials.yml", "Drop_Xp"));
        click(14);
        anvil("2.5");
        assertEquals(2.5, mat("mine/materials.yml", "Money_Reward"));
        click(28);
        anvil("3");
        // Read as a Number so the check holds whichever numeric type the YAML loader returns.
        assertEquals(3, ((Number) mat("mine/materials.yml", "Tool_Damage")).intValue());
        assertTrue(lore(28).endsWith("[3]"));
        // Slot 10 flips only Enabled; the Delay check after it shows the other settings are
        // untouched.
        click(10);
        assertEquals(false, mat("mine/materials.yml", "Enabled"));
        assertTrue(lore(10).endsWith("[false]"));
        assertEquals(List.of("3-5"), mat("mine/materials.yml", "Delay"));
        // Two backs lead from Edit Menu through Block Menu to Region Settings. There, slot 12
        // shows Global_Settings off, and a click turns it back on for later tests.
        click(53, 53);
        assertEquals("Region Settings", title());
        assertTrue(lore(12).endsWith("Disabled"));
        click(12);
        assertTrue(yml("regions.yml").getBoolean("Regions.mine.Global_Settings"));
    }

    // Job 32: bad anvil input refused, value kept (Range parsing)
    @Test
    void editMenuRefusesBadInput() {
        menu(13, 10, 12);
        Object delay = mat("materials.yml", "Delay");
        // Non-numeric input is refused with a chat message, and the anvil stays open for another
        // try.
        anvil("abc");
        assertEquals("Invalid range input.", last(admin));
        assertInstanceOf(AnvilInventory.class, top());
        assertEquals(delay, mat("materials.yml", "Delay"));
        anvil("-4");
        assertEquals(delay, mat("materials.yml", "Delay"));
        // Mixed input keeps the valid parts: 8 stays, x is dropped, and 2-1 is stored in ascending
        // order as 1-2.
        anvil("8 , x, 2-1");
        assertEquals(List.of("8", "1-2"), mat("materials.yml", "Delay"));
        click(16);
        anvil("lots");
        assertTrue(last(admin).startsWith("Invalid range format"));
        admin.closeInventory();
        // The menu is reopened at Money_Reward, slot 14, which takes only a number; refused input
        // leaves the key unset.
        menu(13, 10, 14);
        anvil("abc");
        assertTrue(got(admin, "Intergers Only"));
        assertNull(mat("materials.yml", "Money_Reward"));
        click(28);
        // A negative Tool_Damage is refused, and the view returns to Edit Menu.
        anvil("-2");
        assertNull(mat("materials.yml", "Tool_Damage"));
        assertEquals("Edit Menu", title());
    }

    // Job 32 and mend 3 of issue 6: drops, tools, commands and sounds edited in chat
    @Test
    void listEditorsSaveChatLines() {
        // Slot 23 opens the Drops editor in chat, which first prints the current lines with their
        // indexes.
        menu(13, 10, 23);
        assertTrue(got(admin, "[0] COBBLESTONE ; 1.0"));
        // The material name is upper-cased and the rest is kept as typed. Done writes the list and
        // reopens Edit Menu.
        say("diamond ; 0.5 ; SilkTouch", "Done");
        assertEquals(List.of("COBBLESTONE ; 1.0", "DIAMOND ; 0.5 ; SilkTouch"), mat("materials.yml", "Drops"));
        assertEquals("Edit Menu", title());
        assertTrue(lore(23).contains("DIAMOND ; 0.5 ; SilkTouch"));
        click(25);
        say("diamond_pickaxe", "Done");
        assertEquals(List.of("DIAMOND_PICKAXE"), mat("materials.yml", "Req_Tools"));
        click(30);
        say("Console ; say %player% ; 1", "Done");
        assertEquals(List.of("Console ; say %player% ; 1"), mat("materials.yml", "Commands"));
        click(32);
        // RemoveLine 0 drops the existing first sound before the new one is added. The lore then
        // shows the last number as a decimal.
        say("RemoveLine 0", "BLOCK_STONE_BREAK ; 2 ; 1", "Done");
        assertEquals(List.of("BLOCK_STONE_BREAK ; 2 ; 1"), mat("materials.yml", "Sounds"));
        assertTrue(lore(32).contains("BLOCK_STONE_BREAK ; 2 ; 1.0"));
    }

    // Job 32: the list editor's Cancel, RemoveLine of a missing line or a word (issue 15 find 1), Reset and Done
    @Test
    void listEditorCommands() {
        set("materials.yml", "Materials.COAL_ORE.Req_Tools", List.of("IRON_PICKAXE"));
        menu(13, 11);
        assertEquals("[COAL_ORE]", name(45));
        click(25);
        // Index 5 is past the pending lines, so nothing is removed. A non-number after RemoveLine
        // gets a usage hint, and the list is printed again with STONE_PICKAXE at index 1.
        say("STONE_PICKAXE", "RemoveLine 5");
        assertTrue(got(admin, "Line Doesnt Exist"));
        say("RemoveLine abc");
        assertTrue(got(admin, "Invalid Pattern Use (RemoveLine 1)Format"));
        assertTrue(got(admin, "[1] STONE_PICKAXE"));
        // Cancel discards the pending lines, so the file keeps only IRON_PICKAXE.
        say("Cancel");
        assertTrue(got(admin, "Cancelled Sucessfully"));
        assertEquals("Edit Menu", title());
        assertEquals(List.of("IRON_PICKAXE"), mat("materials.yml", "COAL_ORE.Req_Tools"));
        click(25);
        // Reset empties the pending list, and Done saves that empty list.
        say("Reset", "Done");
        assertEquals(List.of(), mat("materials.yml", "COAL_ORE.Req_Tools"));
        assertEquals("Edit Menu", title());
    }

    // Job 32: replace blocks listed, added by dropping, chance edited, shift-click deleted; an entry
    // whose name starts with the edited one stays (issue 15 finds 8 and 11)
    @Test
    void replaceBlocksMenu() {
        menu(13, 10, 19);
        assertEquals("Replace / Delay Block Menu", title());
        assertEquals("[STONE] ; 1", name(10));
        // Items placed between the two clicks on slot 49 are added with weight 1 whatever their
        // stack size; five DIAMOND_ORE still give DIAMOND_ORE ; 1.
        click(49);
        admin.putItem(10, new ItemStack(Material.DIAMOND_ORE, 5));
        admin.putItem(11, new ItemStack(Material.DIAMOND));
        click(49);
        assertEquals("Edit Menu", title());
        assertEquals(List.of("STONE ; 1", "DIAMOND_ORE ; 1", "DIAMOND ; 1"), mat("materials.yml", "ReplaceBlock"));
        click(19);
        assertEquals("[DIAMOND_ORE] ; 1", name(11));
        // Setting an entry's weight in the anvil moves that entry to the end of the list, so slot
        // 11 afterwards holds DIAMOND.
        click(11);
        anvil("0.25");
        assertEquals("Replace / Delay Block Menu", title());
        assertEquals(List.of("STONE ; 1", "DIAMOND ; 1", "DIAMOND_ORE ; 0.25"), mat("materials.yml", "ReplaceBlock"));
        // Editing DIAMOND leaves DIAMOND_ORE alone even though that name starts with DIAMOND, so
        // entries are matched on the whole name.
        click(11);
        anvil("0.5");
        assertEquals(List.of("STONE ; 1", "DIAMOND_ORE ; 0.25", "DIAMOND ; 0.5"), mat("materials.yml", "ReplaceBlock"));
        // Shift-left-click deletes the entry in slot 12 and empties the slot.
        admin.click(12, ClickType.SHIFT_LEFT);
        assertEquals(List.of("STONE ; 1", "DIAMOND_ORE ; 0.25"), mat("materials.yml", "ReplaceBlock"));
        assertNull(top().getItem(12));
        click(53);
        assertEquals("Edit Menu", title());
    }

    // DropMenu and AddDrops, which nothing opens: the drops shown stay in the menu, and what is
    // put into AddDrops comes back on Close (issue 15 finds 9 and 12)
    @Test
    void dropMenusKeepTheItems() {
        // DropMenu is opened directly for STONE in the global file. A left click on a shown drop
        // is refused, so the item stays in the menu.
        admin.openInventory(new DropMenu().rdmenu(admin, "STONE", "global"));
        assertEquals(Material.COBBLESTONE, top().getItem(10).getType());
        assertFalse(admin.click(10, ClickType.LEFT));
        // Slot 49 opens ADD DROPS. Items put there come back to the player's inventory when slot
        // 53 closes it.
        click(49);
        assertEquals("ADD DROPS", title());
        admin.putItem(10, new ItemStack(Material.EMERALD, 3));
        click(53);
        assertTrue(admin.getInventory().contains(Material.EMERALD));
    }

    // Job 33
    @Test
    void addBlocksMakesEnabledEntries() {
        menu(14);
        assertEquals("[global]", name(10));
        assertEquals("[mine]", name(11));
        click(11);
        assertEquals("Drop Blocks Menu", title());
        // On slot 49, placed items become enabled block entries in mine/materials.yml, with each
        // item mapped to its block, so a CARROT item gives CARROTS.
        admin.putItem(10, new ItemStack(Material.GOLD_ORE));
        admin.putItem(20, new ItemStack(Material.CARROT, 3));
        click(49);
        assertEquals("Block Menu", title());
        assertEquals(true, yml("mine/materials.yml").get("Materials.GOLD_ORE.Enabled"));
        assertEquals(true, yml("mine/materials.yml").get("Materials.CARROTS.Enabled"));
        assertTrue(lore(slot("[GOLD_ORE]")).startsWith("Enabled : [true]"));
    }

    // Job 34
    @Test
    void supportMenuSendsLinks() {
        menu(15, 11);
        // Slots 11, 13 and 15 each send a chat message and leave the Support Menu open.
        assertTrue(got(admin, "http://discord.regen.example"));
        click(13);
        assertTrue(last(admin).contains("http://wiki.regen.example"));
        click(15);
        assertTrue(last(admin).contains("Premium"));
        assertEquals("Support Menu", title());
    }
}
