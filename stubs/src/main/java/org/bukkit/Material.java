// Stand-in: Bukkit's Material, written for this project's callers; not the real API.
package org.bukkit;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;

/** Flags: B block, I item, S solid, A ageable (n = max age), D/E directional (4/6 faces), O orientable,
 *  1 stacks to 1; n of a tool is its max durability. */
public enum Material {
    AIR("B"), STONE("BIS"), COBBLESTONE("BIS"), GRASS_BLOCK("BIS"), DIRT("BIS"), SAND("BIS"), GRAVEL("BIS"),
    GLASS("BIS"), OBSIDIAN("BIS"), BEDROCK("BIS"), BARRIER("BIS"), COAL_ORE("BIS"), IRON_ORE("BIS"), GOLD_ORE("BIS"),
    DIAMOND_ORE("BIS"), EMERALD_ORE("BIS"), REDSTONE_ORE("BIS"), LAPIS_ORE("BIS"), OAK_LOG("BISO"), FURNACE("BISD"),
    ANVIL("BISD"), DROPPER("BISE"), WHEAT("BIA", 7), CARROTS("BA", 7), POTATOES("BA", 7), BEETROOTS("BA", 3),
    SUGAR_CANE("BIA", 15), PLAYER_HEAD("BI"), WHEAT_SEEDS("I"), CARROT("I"), POTATO("I"), BEETROOT("I"),
    BEETROOT_SEEDS("I"), COAL("I"), DIAMOND("I"), EMERALD("I"), REDSTONE("I"), AMETHYST_SHARD("I"), PAPER("I"),
    CLOCK("I"), NETHER_STAR("I"), PAINTING("I"), EXPERIENCE_BOTTLE("I"), MUSIC_DISC_11("I1"), CHEST_MINECART("I1"),
    COMMAND_BLOCK_MINECART("I1"), GREEN_WOOL("BIS"), PURPLE_STAINED_GLASS_PANE("BIS"),
    LIGHT_BLUE_STAINED_GLASS_PANE("BIS"), WOODEN_PICKAXE("I", 59), WOODEN_AXE("I", 59), WOODEN_SHOVEL("I", 59),
    WOODEN_HOE("I", 59), WOODEN_SWORD("I", 59), STONE_PICKAXE("I", 131), STONE_AXE("I", 131), STONE_SHOVEL("I", 131),
    STONE_HOE("I", 131), STONE_SWORD("I", 131), IRON_HOE("I", 250), IRON_PICKAXE("I", 250), IRON_AXE("I", 250), IRON_SHOVEL("I", 250),
    IRON_SWORD("I", 250), GOLDEN_PICKAXE("I", 32), GOLDEN_AXE("I", 32), GOLDEN_SHOVEL("I", 32), GOLDEN_HOE("I", 32),
    GOLDEN_SWORD("I", 32), DIAMOND_PICKAXE("I", 1561), DIAMOND_AXE("I", 1561), DIAMOND_SHOVEL("I", 1561),
    DIAMOND_HOE("I", 1561), DIAMOND_SWORD("I", 1561), NETHERITE_PICKAXE("I", 2031), NETHERITE_AXE("I", 2031),
    NETHERITE_SHOVEL("I", 2031), NETHERITE_HOE("I", 2031), NETHERITE_SWORD("I", 2031), SHEARS("I", 238), FISHING_ROD("I", 64);

    private final String f;
    private final int n;

    Material(String flags) { this(flags, 0); }
    Material(String flags, int n) { f = flags; this.n = n; }

    public boolean isBlock() { return f.indexOf('B') >= 0; }
    public boolean isItem() { return f.indexOf('I') >= 0; }
    public boolean isSolid() { return f.indexOf('S') >= 0; }
    public short getMaxDurability() { return f.indexOf('A') >= 0 ? 0 : (short) n; }
    public int getMaxStackSize() { return getMaxDurability() > 0 || f.indexOf('1') >= 0 ? 1 : 64; }

    public BlockData createBlockData() {
        if (!isBlock()) throw new IllegalArgumentException(this + " is not a block");
        if (f.indexOf('A') >= 0) return new Ageable(this, n);
        if (f.indexOf('D') >= 0 || f.indexOf('E') >= 0) return new Directional(this, f.indexOf('E') >= 0);
        if (f.indexOf('O') >= 0) return new Orientable(this);
        // PLAYER_HEAD and GRASS_BLOCK get plain BlockData here, whereas Bukkit gives a player head
        // rotatable skull data and grass a snowy property.
        return new BlockData(this);
    }

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        try { return name == null ? null : valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
