// Paper API stand-in: top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, ?> values;

    public FileConfiguration(Map<String, ?> values) {
        this.values = values != null ? values : Map.of();
    }

    /**
     * Only whole top-level keys match, while Bukkit also reads dotted paths into nested sections.
     */
    public int getInt(String path, int def) {
        return values.get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return values.get(path) instanceof Number n ? n.doubleValue() : def;
    }
}
