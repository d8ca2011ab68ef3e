// Stand-in of the Bukkit API's Attribute.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ARMOR, GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_SPEED, GENERIC_LUCK, GENERIC_MAX_HEALTH, GENERIC_MOVEMENT_SPEED
}
