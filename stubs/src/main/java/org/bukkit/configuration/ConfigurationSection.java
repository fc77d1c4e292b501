// Stand-in: Bukkit's ConfigurationSection/MemorySection, written for this project's callers; not the real API.
package org.bukkit.configuration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/** A section of a configuration: keys in order, '.' separates nested sections; values absent here fall back to the root's defaults. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    private String full(String p) { return path.isEmpty() ? p : p.isEmpty() ? path : path + "." + p; }

    /** This section's own value at path (no defaults); "" and "X." name a section itself. */
    private Object own(String p) {
        if (p.isEmpty()) return this;
        int i = p.indexOf('.');
        if (i < 0) return map.get(p);
        return map.get(p.substring(0, i)) instanceof ConfigurationSection s ? s.own(p.substring(i + 1)) : null;
    }

    private Object getDefault(String p) {
        ConfigurationSection d = root.getDefaults();
        return d == null ? null : d.own(full(p));
    }

    public Object get(String p) { return get(p, getDefault(p)); }

    public Object get(String p, Object def) {
        Object v = own(p);
        return v != null ? v : def;
    }

    public boolean contains(String p) { return get(p) != null; }

    public boolean isSet(String p) { return root.options().copyDefaults() ? contains(p) : own(p) != null; }

    public boolean isConfigurationSection(String p) { return get(p) instanceof ConfigurationSection; }

    public ConfigurationSection getConfigurationSection(String p) {
        Object v = own(p);
        if (v != null) return v instanceof ConfigurationSection s ? s : null;
        return getDefault(p) instanceof ConfigurationSection ? createSection(p) : null;
    }

    public void set(String p, Object value) {
        int i = p.lastIndexOf('.');
        ConfigurationSection s = this;
        String key = p;
        if (i >= 0) {
            key = p.substring(i + 1);
            Object o = own(p.substring(0, i));
            s = o instanceof ConfigurationSection c ? c : value == null ? null : createSection(p.substring(0, i));
            if (s == null) return;
        }
        // A Map or ConfigurationSection given as a value is copied into a new nested section here,
        // whereas Bukkit's set stores the object itself, so a Map stays a Map until the file is
        // reloaded.
        if (value == null) s.map.remove(key);
        else if (value instanceof ConfigurationSection c) { Map<String, Object> v = c.getValues(false); s.map.remove(key); s.createSection(key, v); }
        else if (value instanceof Map<?, ?> m) { s.map.remove(key); s.createSection(key, m); }
        else s.map.put(key, value);
    }

    public ConfigurationSection createSection(String p) {
        if (p.isEmpty()) return this;
        int i = p.indexOf('.');
        String key = i < 0 ? p : p.substring(0, i);
        ConfigurationSection s = map.get(key) instanceof ConfigurationSection c ? c : null;
        if (s == null) map.put(key, s = new ConfigurationSection(root, full(key)));
        return i < 0 ? s : s.createSection(p.substring(i + 1));
    }

    public ConfigurationSection createSection(String p, Map<?, ?> values) {
        ConfigurationSection s = createSection(p);
        values.forEach((k, v) -> s.set(String.valueOf(k), v));
        return s;
    }

    public void addDefault(String p, Object value) { root.defaultsSection().set(full(p), value); }

    /** Keys of this section (deep: full relative paths), plus the defaults' keys when copyDefaults is on. */
    public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

    /** Values of this section; nested sections are ConfigurationSection objects. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        ConfigurationSection d = root.getDefaults();
        if (root.options().copyDefaults() && d != null && d.own(full("")) instanceof ConfigurationSection ds && ds != this)
            ds.collect(out, "", deep);
        collect(out, "", deep);
        return out;
    }

    private void collect(Map<String, Object> out, String prefix, boolean deep) {
        map.forEach((k, v) -> {
            out.put(prefix + k, v);
            if (deep && v instanceof ConfigurationSection s) s.collect(out, prefix + k + ".", true);
        });
    }

    public String getString(String p) { return getString(p, null); }

    public String getString(String p, String def) {
        // The root's defaults are consulted before def here, whereas Bukkit's getString(path, def)
        // ignores them and gives def when the value is unset; the getInt, getLong and getDouble
        // overloads below differ the same way.
        Object v = get(p);
        return v != null ? v.toString() : def;
    }

    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        if (get(p) instanceof List<?> l) for (Object o : l) if (o != null && !(o instanceof Map || o instanceof List)) out.add(o.toString());
        return out;
    }

    /**
     * Strings such as " 12 " count as numbers here, unlike Bukkit, whose number getters give the
     * default for any value that is not a Number.
     */
    private static Number num(Object v) {
        if (v instanceof Number n) return n;
        if (v instanceof String s) try { return new BigDecimal(s.trim()); } catch (NumberFormatException e) { return null; }
        return null;
    }

    public int getInt(String p) { return getInt(p, 0); }

    public int getInt(String p, int def) { Number n = num(get(p, getDefault(p))); return n != null ? n.intValue() : def; }

    public long getLong(String p) { return getLong(p, 0L); }

    public long getLong(String p, long def) { Number n = num(get(p, getDefault(p))); return n != null ? n.longValue() : def; }

    public double getDouble(String p) { return getDouble(p, 0.0); }

    public double getDouble(String p, double def) { Number n = num(get(p, getDefault(p))); return n != null ? n.doubleValue() : def; }

    public boolean getBoolean(String p) { return getBoolean(p, false); }

    public boolean getBoolean(String p, boolean def) { return get(p, getDefault(p)) instanceof Boolean b ? b : def; }

    /** Plain nested maps and lists of this section, for writing out. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        getValues(false).forEach((k, v) -> out.put(k, plain(v)));
        return out;
    }

    private static Object plain(Object v) {
        if (v instanceof ConfigurationSection s) return s.toMap();
        if (v instanceof List<?> l) { List<Object> r = new ArrayList<>(); for (Object o : l) r.add(plain(o)); return r; }
        if (v instanceof Map<?, ?> m) { Map<String, Object> r = new LinkedHashMap<>(); m.forEach((k, o) -> r.put(String.valueOf(k), plain(o))); return r; }
        return v;
    }
}
