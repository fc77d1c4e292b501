// Stand-in: Bukkit's ChatColor, written for this project's callers; not the real API.
package org.bukkit;

import java.util.regex.Pattern;

/** Legacy colour and format codes: "§" followed by the code character. */
public enum ChatColor {
    GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");
    private final char code;

    ChatColor(char code) { this.code = code; }

    public net.md_5.bungee.api.ChatColor asBungee() { return net.md_5.bungee.api.ChatColor.getByChar(code); }

    @Override
    public String toString() { return new String(new char[] {COLOR_CHAR, code}); }

    public static String stripColor(String text) { return text == null ? null : STRIP.matcher(text).replaceAll(""); }

    /** Turns altChar followed by a code character into "§" and the (lower-case) code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++)
            if (b[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) >= 0) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        return new String(b);
    }
}
