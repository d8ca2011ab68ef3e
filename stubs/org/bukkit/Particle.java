// Stand-in of the Bukkit API's Particle types.
package org.bukkit;

public enum Particle {
    ASH, CRIT, END_ROD, FLAME, SMOKE_NORMAL, VILLAGER_HAPPY
}
