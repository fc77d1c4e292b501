// Stand-in: Bukkit's Material, written for this project's callers; not the real API.
package org.bukkit;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;

/** Flags: B block, I item, S solid, A ageable (n = max age), D/E directional (4/6 faces), O orientable,
 *  1/6 stacks to 1/16; n of a tool is its max durability. */
public enum Material {
    AIR("B"), STONE("BIS"), COBBLESTONE("BIS"), GRASS_BLOCK("BIS"), DIRT("BIS"), SAND("BIS"), GRAVEL("BIS"),
    GLASS("BIS"), OBSIDIAN("BIS"), BEDROCK("BIS"), DEEPSLATE("BIS"), COBBLED_DEEPSLATE("BIS"), NETHERRACK("BIS"),
    ANDESITE("BIS"), DIORITE("BIS"), GRANITE("BIS"), SANDSTONE("BIS"), CLAY("BIS"), TERRACOTTA("BIS"), BRICKS("BIS"),
    STONE_BRICKS("BIS"), MOSSY_COBBLESTONE("BIS"), OAK_PLANKS("BIS"), OAK_LEAVES("BIS"), ICE("BIS"), SNOW_BLOCK("BIS"),
    FARMLAND("BIS"), CRAFTING_TABLE("BIS"), TNT("BIS"), BARRIER("BIS"), NOTE_BLOCK("BIS"), HOPPER("BIS"),
    COAL_ORE("BIS"), IRON_ORE("BIS"), GOLD_ORE("BIS"), DIAMOND_ORE("BIS"), EMERALD_ORE("BIS"), REDSTONE_ORE("BIS"),
    LAPIS_ORE("BIS"), COPPER_ORE("BIS"), DEEPSLATE_COAL_ORE("BIS"), DEEPSLATE_IRON_ORE("BIS"), DEEPSLATE_GOLD_ORE("BIS"),
    DEEPSLATE_DIAMOND_ORE("BIS"), DEEPSLATE_EMERALD_ORE("BIS"), DEEPSLATE_REDSTONE_ORE("BIS"), DEEPSLATE_LAPIS_ORE("BIS"),
    DEEPSLATE_COPPER_ORE("BIS"), NETHER_QUARTZ_ORE("BIS"), NETHER_GOLD_ORE("BIS"), ANCIENT_DEBRIS("BIS"),
    COAL_BLOCK("BIS"), IRON_BLOCK("BIS"), GOLD_BLOCK("BIS"), DIAMOND_BLOCK("BIS"), EMERALD_BLOCK("BIS"),
    REDSTONE_BLOCK("BIS"), LAPIS_BLOCK("BIS"), COPPER_BLOCK("BIS"), AMETHYST_BLOCK("BIS"),
    OAK_LOG("BISO"), BIRCH_LOG("BISO"), SPRUCE_LOG("BISO"), JUNGLE_LOG("BISO"), ACACIA_LOG("BISO"), DARK_OAK_LOG("BISO"),
    FURNACE("BISD"), CHEST("BISD"), ANVIL("BISD"), BELL("BISD"), LEVER("BID"), DISPENSER("BISE"), DROPPER("BISE"),
    OBSERVER("BISE"),
    WHEAT("BIA", 7), CARROTS("BA", 7), POTATOES("BA", 7), BEETROOTS("BA", 3), NETHER_WART("BIA", 3),
    SUGAR_CANE("BIA", 15), CACTUS("BISA", 15), BAMBOO("BISA", 1), MELON("BIS"), PUMPKIN("BIS"),
    WATER("B"), LAVA("B"), TORCH("BI"), REDSTONE_TORCH("BI"), OAK_SIGN("BIS6"), PLAYER_HEAD("BI"),
    WHEAT_SEEDS("I"), CARROT("I"), POTATO("I"), BEETROOT("I"), BEETROOT_SEEDS("I"), MELON_SLICE("I"), BONE_MEAL("I"),
    COAL("I"), RAW_IRON("I"), RAW_GOLD("I"), RAW_COPPER("I"), DIAMOND("I"), EMERALD("I"), REDSTONE("I"),
    LAPIS_LAZULI("I"), QUARTZ("I"), IRON_INGOT("I"), GOLD_INGOT("I"), COPPER_INGOT("I"), NETHERITE_INGOT("I"),
    NETHERITE_SCRAP("I"), AMETHYST_SHARD("I"), FLINT("I"), STICK("I"), STRING("I"), ARROW("I"), BOOK("I"),
    PAPER("I"), NAME_TAG("I"), COMPASS("I"), CLOCK("I"), MAP("I"), NETHER_STAR("I"), PAINTING("I"),
    EXPERIENCE_BOTTLE("I"), WRITABLE_BOOK("I1"), KNOWLEDGE_BOOK("I1"), ENCHANTED_BOOK("I1"), MUSIC_DISC_11("I1"),
    CHEST_MINECART("I1"), COMMAND_BLOCK_MINECART("I1"), BUCKET("I6"), WATER_BUCKET("I1"), LAVA_BUCKET("I1"),
    WHITE_WOOL("BIS"), BLACK_WOOL("BIS"), GRAY_WOOL("BIS"), LIME_WOOL("BIS"), RED_WOOL("BIS"), GREEN_WOOL("BIS"),
    YELLOW_WOOL("BIS"), ORANGE_WOOL("BIS"), BLUE_WOOL("BIS"), PURPLE_WOOL("BIS"), LIGHT_BLUE_WOOL("BIS"),
    WHITE_STAINED_GLASS_PANE("BIS"), BLACK_STAINED_GLASS_PANE("BIS"), GRAY_STAINED_GLASS_PANE("BIS"),
    LIME_STAINED_GLASS_PANE("BIS"), RED_STAINED_GLASS_PANE("BIS"), GREEN_STAINED_GLASS_PANE("BIS"),
    YELLOW_STAINED_GLASS_PANE("BIS"), ORANGE_STAINED_GLASS_PANE("BIS"), BLUE_STAINED_GLASS_PANE("BIS"),
    PURPLE_STAINED_GLASS_PANE("BIS"), LIGHT_BLUE_STAINED_GLASS_PANE("BIS"),
    WOODEN_PICKAXE("I", 59), WOODEN_AXE("I", 59), WOODEN_SHOVEL("I", 59), WOODEN_HOE("I", 59), WOODEN_SWORD("I", 59),
    STONE_PICKAXE("I", 131), STONE_AXE("I", 131), STONE_SHOVEL("I", 131), STONE_HOE("I", 131), STONE_SWORD("I", 131),
    IRON_PICKAXE("I", 250), IRON_AXE("I", 250), IRON_SHOVEL("I", 250), IRON_HOE("I", 250), IRON_SWORD("I", 250),
    GOLDEN_PICKAXE("I", 32), GOLDEN_AXE("I", 32), GOLDEN_SHOVEL("I", 32), GOLDEN_HOE("I", 32), GOLDEN_SWORD("I", 32),
    DIAMOND_PICKAXE("I", 1561), DIAMOND_AXE("I", 1561), DIAMOND_SHOVEL("I", 1561), DIAMOND_HOE("I", 1561),
    DIAMOND_SWORD("I", 1561), NETHERITE_PICKAXE("I", 2031), NETHERITE_AXE("I", 2031), NETHERITE_SHOVEL("I", 2031),
    NETHERITE_HOE("I", 2031), NETHERITE_SWORD("I", 2031), SHEARS("I", 238), FISHING_ROD("I", 64),
    FLINT_AND_STEEL("I", 64);

    private final String f;
    private final int n;

    Material(String flags) { this(flags, 0); }
    Material(String flags, int n) { f = flags; this.n = n; }

    public boolean isBlock() { return f.indexOf('B') >= 0; }
    public boolean isItem() { return f.indexOf('I') >= 0; }
    public boolean isSolid() { return f.indexOf('S') >= 0; }
    public boolean isAir() { return this == AIR; }
    public short getMaxDurability() { return f.indexOf('A') >= 0 ? 0 : (short) n; }
    public int getMaxStackSize() { return getMaxDurability() > 0 || f.indexOf('1') >= 0 ? 1 : f.indexOf('6') >= 0 ? 16 : 64; }

    public BlockData createBlockData() {
        if (!isBlock()) throw new IllegalArgumentException(this + " is not a block");
        if (f.indexOf('A') >= 0) return new Ageable(this, n);
        if (f.indexOf('D') >= 0 || f.indexOf('E') >= 0) return new Directional(this, f.indexOf('E') >= 0);
        if (f.indexOf('O') >= 0) return new Orientable(this);
        return new BlockData(this);
    }

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        try { return name == null ? null : valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
