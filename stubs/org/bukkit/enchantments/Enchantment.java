// Stand-in of the Bukkit API's Enchantment: a small set of known keys; an unknown key gives null.
package org.bukkit.enchantments;

import java.util.Arrays;
import java.util.List;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    private static final List<String> KNOWN = Arrays.asList("efficiency", "fortune", "silk_touch", "unbreaking", "sharpness");
    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return KNOWN.contains(key.getKey()) ? new EnchantmentWrapper(key) : null;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
