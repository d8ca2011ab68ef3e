// Stand-in of the Bukkit API's YamlConfiguration: loads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    // A missing or unreadable file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = null;
        try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            map = new Yaml().load(reader);
        } catch(IOException e) {
            // Left empty
        }
        return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
    }
}
