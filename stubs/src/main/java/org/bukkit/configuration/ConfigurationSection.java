// Stand-in for the Bukkit API's ConfigurationSection (stubs/: not the real server).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A tree of values addressed by dotted paths; child maps are sections. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    /** Direct child keys in insertion order (deep listing is not supported). */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    /**
     * A missing key gives null here, whereas Bukkit's get falls back to the root configuration's
     * defaults, which this stub does not have.
     */
    public Object get(String path) {
        ConfigurationSection s = this;
        String[] p = path.split("\\.");
        for (int i = 0; i < p.length - 1; i++) {
            if (!(s.map.get(p[i]) instanceof ConfigurationSection next)) return null;
            s = next;
        }
        return s.map.get(p[p.length - 1]);
    }

    public void set(String path, Object value) {
        ConfigurationSection s = this;
        String[] p = path.split("\\.");
        for (int i = 0; i < p.length - 1; i++) {
            Object o = s.map.get(p[i]);
            if (!(o instanceof ConfigurationSection)) {
                if (value == null) return;
                o = new ConfigurationSection();
                s.map.put(p[i], o);
            }
            s = (ConfigurationSection) o;
        }
        if (value == null) s.map.remove(p[p.length - 1]);
        else s.map.put(p[p.length - 1], wrap(value));
    }

    /** Turns nested maps into sections. */
    protected static Object wrap(Object v) {
        if (!(v instanceof Map<?, ?> m)) return v;
        ConfigurationSection s = new ConfigurationSection();
        m.forEach((k, x) -> s.map.put(String.valueOf(k), wrap(x)));
        return s;
    }

    /** Turns sections back into plain maps. */
    protected static Object unwrap(Object v) {
        if (!(v instanceof ConfigurationSection s)) return v;
        Map<String, Object> m = new LinkedHashMap<>();
        s.map.forEach((k, x) -> m.put(k, unwrap(x)));
        return m;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Any non-null element is turned into a string here, whereas Bukkit's getStringList keeps
        // only strings and primitive wrappers and skips nested lists and maps.
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }
}
