// Stand-in of the Bukkit API's NamespacedKey, for minecraft keys.
package org.bukkit;

public final class NamespacedKey {
    private final String key;

    private NamespacedKey(String key) {
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "minecraft:" + key;
    }
}
