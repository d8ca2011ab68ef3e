/*
 * Holds one effect's particle settings and shows them at a block.
 */
package com.melredex.ore.regen.effects;

import org.bukkit.Location;

/**
 * A particle effect from effects.yml.
 */
public class Particle {
    private org.bukkit.Particle type;
    /**
     * The spread along each axis, passed to spawnParticle as its offsets.
     */
    private double rangeX;
    private double rangeY;
    private double rangeZ;
    private int amount;
    /**
     * This is passed as spawnParticle's extra argument.
     */
    private double speed;

    public Particle(org.bukkit.Particle type, double rangeX, double rangeY, double rangeZ, int amount, double speed) {
        this.type = type;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        this.rangeZ = rangeZ;
        this.amount = amount;
        this.speed = speed;
    }

    // Shown around the centre of the block
    public void spawn(Location location) {
        // Coordinates are floored before the half is added, so a location of 0.9, 64.2, 0.0 shows
        // at 0.5, 64.5, 0.5.
        Location centre = new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY() + 0.5, location.getBlockZ() + 0.5);
        location.getWorld().spawnParticle(type, centre, amount, rangeX, rangeY, rangeZ, speed);
    }
}
