// Stand-in for the Bukkit API's YamlConfiguration (stubs/: not the real server).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    /** Missing or empty file: empty config; unreadable or bad YAML: logged, empty config. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration();
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return load(r);
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            return load(reader);
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration", e);
            return new YamlConfiguration();
        }
    }

    private static YamlConfiguration load(Reader r) {
        YamlConfiguration c = new YamlConfiguration();
        // A document whose top level is not a map quietly gives an empty config here, whereas
        // Bukkit rejects it as invalid and logs it.
        if (new Yaml().load(r) instanceof Map<?, ?> m) m.forEach((k, v) -> c.map.put(String.valueOf(k), wrap(v)));
        return c;
    }
}
