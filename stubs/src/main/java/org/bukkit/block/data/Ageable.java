// Stand-in: Bukkit's Ageable block data, written for this project's callers; not the real API.
package org.bukkit.block.data;

import org.bukkit.Material;

/** Block data of crops and other growing blocks: an age from 0 to the maximum. */
public class Ageable extends BlockData {
    private final int max;
    private int age;

    public Ageable(Material material, int max) { super(material); this.max = max; }

    public int getAge() { return age; }
    public int getMaximumAge() { return max; }

    public void setAge(int age) {
        if (age < 0 || age > max) throw new IllegalArgumentException("age " + age + " outside 0.." + max);
        this.age = age;
    }

    @Override protected String props() { return "[age=" + age + "]"; }
}
