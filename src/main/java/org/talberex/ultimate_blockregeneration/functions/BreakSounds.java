/*
 * Loads a material's break sounds from config and plays them at a location. LoadSounds turns each
 * "sound ; volume ; pitch" entry of Materials.<key>.Sounds into a BreakSounds object. A missing
 * volume becomes 100 and a missing pitch becomes 1. playSound later hands those values to the
 * world of the given location.
 */
package org.talberex.ultimate_blockregeneration.functions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.talberex.ultimate_blockregeneration.Messages;

public class BreakSounds {
    Sound sound;
    Integer volume;
    Double pitch;

    public BreakSounds(Sound sound, Integer volume, Double pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Double getPitch() {
        return pitch;
    }

    public void setPitch(Double pitch) {
        this.pitch = pitch;
    }

    public static List<BreakSounds> LoadSounds(YamlConfiguration yml, String key) {

        List<BreakSounds> lb = new ArrayList<>();
        List<String> soundlist = yml.getStringList("Materials." + key + ".Sounds");
        for (String s : soundlist) {
            String[] sound = s.split(" ; ");
            // Upper-casing comes first so that the "MINECRAFT:" literal can match. For example,
            // "minecraft:block.stone.break" becomes "MINECRAFT:BLOCK.STONE.BREAK", then
            // "MINECRAFT:BLOCK_STONE_BREAK", and finally "BLOCK_STONE_BREAK" before it is looked
            // up with Sound.valueOf.
            Sound music = Sound.valueOf(sound[0].toUpperCase().replace('.', '_').replace("MINECRAFT:",""));
            Integer volume = 100;
            // A one-field entry keeps volume 100. A second field must parse as an integer.
            if(sound.length > 1){
                volume = Integer.parseInt(sound[1]);
            }
            double pitch = 1;
            // Pitch is read only when exactly three fields are present, so "SOUND ; 50" sets the
            // volume and leaves the pitch at 1.
            if(sound.length == 3){
                pitch = Double.parseDouble(sound[2]);
            }
            BreakSounds bc = new BreakSounds(music,volume,pitch);
            lb.add(bc);

        }
        return lb;
    }

    @Override
    public String toString() {
        return sound + " ; " + volume + " ; " + pitch;
    }

    /**
     * Plays at the location's full position. Volume is passed as the stored Integer, unboxed and
     * widened to float, and pitch is narrowed from Double to float.
     */
    public static void playSound(Location loc, BreakSounds sounds) {
        if (loc.getWorld() != null) {
            loc.getWorld().playSound(loc, sounds.getSound(), sounds.getVolume(), sounds.getPitch().floatValue());
        } else {
            Messages.warn("World is null for location: " + loc);
        }
    }
}
