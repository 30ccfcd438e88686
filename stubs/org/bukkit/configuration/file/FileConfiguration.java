// Stand-in for Bukkit's FileConfiguration: the map SnakeYAML reads.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.List;

/**
 * A wrongly typed value throws here; Bukkit returns the default instead.
 */
public class FileConfiguration extends HashMap<String, Object> {

    public List<String> getStringList(String path) {
        return (List<String>) getOrDefault(path, List.of());
    }

    public int getInt(String path, int def) {
        return (int) getOrDefault(path, def);
    }

    public String getString(String path, String def) {
        return (String) getOrDefault(path, def);
    }

    public boolean getBoolean(String path, boolean def) {
        return (boolean) getOrDefault(path, def);
    }
}
