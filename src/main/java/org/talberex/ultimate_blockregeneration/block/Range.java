package org.talberex.ultimate_blockregeneration.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A range of whole numbers, written "n" or "a-b".
 */
public class Range {
    public final int min, max;
    static final Random random = new Random();

    public Range(int min, int max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    /**
     * Comma-separated parts, each "n" or "a-b"; spaces are ignored and parts that are not numbers
     * are skipped, so "1, 4-6, x" gives 1 and 4-6.
     */
    public static List<Range> parseRangeString(String text) {
        List<Range> ranges = new ArrayList<>();
        for (String part : text.replace(" ", "").split(",")) {
            if (!part.matches("\\d+(-\\d+)?")) continue;
            String[] n = part.split("-");
            try {
                ranges.add(new Range(Integer.parseInt(n[0]), Integer.parseInt(n[n.length - 1])));
            } catch (NumberFormatException ignored) {
                // too large for an int
            }
        }
        return ranges;
    }

    /**
     * Materials.<key>.<field> as a number, a string or a list of them. Null when the key is absent
     * or holds no range.
     */
    public static List<Range> parseFormat(YamlConfiguration yml, String key, String field) {
        Object value = yml.get("Materials." + key + "." + field);
        if (value == null) return null;
        List<Range> ranges = new ArrayList<>();
        for (Object o : value instanceof List ? (List<?>) value : List.of(value)) {
            ranges.addAll(parseRangeString(String.valueOf(o)));
        }
        return ranges.isEmpty() ? null : ranges;
    }

    /**
     * A random number inside a randomly chosen range; -1 for an empty list.
     */
    public static int getRandomFromRanges(List<Range> ranges) {
        if (ranges == null || ranges.isEmpty()) return -1;
        Range r = ranges.get(random.nextInt(ranges.size()));
        return r.min + (int) (random.nextDouble() * ((long) r.max - r.min + 1));
    }

    @Override
    public String toString() {
        return min == max ? String.valueOf(min) : min + "-" + max;
    }
}
