/*
 * Converts & colour markup into § codes, doing the hex colours first.
 */
package org.talberex.ultimate_blockregeneration.inventory.utils;

import java.util.regex.Pattern;

/**
 * Turns & colour codes and &#rrggbb hex colours into § codes.
 */
public class StaticColors {
    static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
    /**
     * Matches the sixteen colour digits plus the letters k to o and r.
     */
    static final Pattern CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    public static String getHexMsg(String msg) {
        if (msg == null) return null;
        // &#9370db -> §x§9§3§7§0§d§b
        msg = HEX.matcher(msg).replaceAll(m -> "§x" + m.group(1).toLowerCase().replaceAll("(.)", "§$1"));
        // Lowercases each code letter, so &A becomes §a.
        return CODE.matcher(msg).replaceAll(m -> "§" + m.group(1).toLowerCase());
    }
}
