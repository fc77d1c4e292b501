// Stand-in: Bukkit's World, written for this project's callers; not the real API.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A world: all air until blocks are set (stored sparsely), its chunks, entities and the sounds played in it. */
public class World {
    private record Pos(int x, int y, int z) {}

    private final String name;
    private final UUID uid;
    private final Map<Pos, BlockData> blocks = new ConcurrentHashMap<>();
    private final Map<Pos, Chunk> chunks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final List<String> sounds = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
        uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public int getMaxHeight() { return 320; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public BlockData getBlockData(int x, int y, int z) {
        BlockData d = blocks.get(new Pos(x, y, z));
        return d == null ? Material.AIR.createBlockData() : d.clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) blocks.remove(new Pos(x, y, z));
        else blocks.put(new Pos(x, y, z), data.clone());
    }

    /** The chunk at chunk coordinates x, z; getting it loads it, as on a server. */
    public Chunk getChunkAt(int x, int z) {
        Chunk c = chunks.computeIfAbsent(new Pos(x, 0, z), p -> new Chunk());
        c.load();
        return c;
    }
    public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    public boolean isChunkLoaded(Chunk c) { return c.isLoaded(); }
    public void loadChunk(Chunk c) { c.load(); }

    /** Harness: puts an entity made elsewhere (e.g. the dropped items of a broken block) into this world. */
    public <T extends Entity> T addEntity(T e) {
        entities.add(e);
        if (e instanceof Item i) {
            Location l = i.getLocation();
            System.out.println("[drop] " + i.getItemStack().getType() + " x" + i.getItemStack().getAmount() + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
        }
        return e;
    }

    public Item dropItemNaturally(Location l, ItemStack item) { return addEntity(new Item(l, item)); }

    public Entity spawnEntity(Location l, EntityType type) {
        return addEntity(switch (type) {
            case ARMOR_STAND -> new ArmorStand(l);
            case EXPERIENCE_ORB -> new ExperienceOrb(l);
            default -> throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        });
    }

    /** Living entities of this world: the spawned ones not removed, and the online players in it. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    public List<Player> getPlayers() {
        List<Player> l = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this) l.add(p);
        return l;
    }

    /** Records and prints "[sound] NAME at x y z". */
    public void playSound(Location l, Sound sound, float volume, float pitch) {
        String s = "[sound] " + sound + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
        sounds.add(s);
        System.out.println(s);
    }

    /** Harness: every sound line played in this world, in order. */
    public List<String> getPlayedSounds() { return sounds; }
}
