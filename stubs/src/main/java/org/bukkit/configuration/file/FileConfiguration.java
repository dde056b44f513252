/* Stand-in for the Bukkit API's FileConfiguration: YAML, a dotted key is a path into sections. */
package org.bukkit.configuration.file;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    public boolean isSet(String path) {
        return values.get(path) != null;
    }

    public String getString(String path) {
        return isSet(path) ? values.get(path).toString() : null;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    /**
     * A missing file loads as empty; Bukkit's load(File) throws FileNotFoundException.
     */
    public void load(File file, URL defaults) {
        values.clear();
        flatten("", read(() -> new FileInputStream(file)));
        if (copyDefaults) {
            flatten("", read(defaults::openStream));
        }
    }

    public void save(File file) {
        Map<String, Object> root = new LinkedHashMap<>();
        values.forEach((path, value) -> {
            String[] keys = path.split("\\.");
            Map<String, Object> section = root;
            for (int i = 0; i < keys.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
            }
            section.put(keys[keys.length - 1], value);
        });
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), new Yaml().dumpAsMap(root));
        } catch (IOException e) {
            // Bukkit's save(File) throws IOException instead.
            throw new UncheckedIOException(e);
        }
    }

    private void flatten(String prefix, Map<?, ?> section) {
        section.forEach((key, value) -> {
            if (value instanceof Map) {
                flatten(prefix + key + ".", (Map<?, ?>) value);
            } else {
                values.putIfAbsent(prefix + key, value);
            }
        });
    }

    private static Map<?, ?> read(Callable<InputStream> source) {
        try (InputStream in = source.call()) {
            Map<?, ?> map = new Yaml().load(in);
            return map == null ? Map.of() : map;
        } catch (FileNotFoundException e) {
            return Map.of();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
