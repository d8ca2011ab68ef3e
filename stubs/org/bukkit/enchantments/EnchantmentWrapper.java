// Stand-in of the Bukkit API's EnchantmentWrapper.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class EnchantmentWrapper extends Enchantment {
    public EnchantmentWrapper(NamespacedKey key) {
        super(key);
    }
}
