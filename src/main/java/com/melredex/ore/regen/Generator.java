/*
 * Holds one configured ore generator: the ore block it restores, the replacement block, a delay,
 * weighted item and command drops, an optional particle and optional mcMMO settings. It also holds
 * the mutable list of block locations assigned to it. The plugin builds these from config and
 * fills the locations from storage, while the command adds and removes locations one block at a
 * time.
 */
package com.melredex.ore.regen;

import com.melredex.ore.regen.effects.Particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Generator {
    private String id;
    private String permission; // optional
    private Material ore;
    
    private Material replacement;
    private Long delay;
    /**
     * Starts empty in both constructors; getLocations returns this same list, so a caller that
     * changes it changes the generator.
     */
    private List<Location> locations;
    
    /**
     * Maps each drop item to its chance value; the plugin reads these values from config with a
     * default of 50.
     */
    private HashMap<ItemStack, Integer> drops;
    private HashMap<List<String>, Integer> commands;
    
    private Particle particle; // optional
    
    private String skill; // optional
    private float mcmmoExp; // optional
    private boolean doubleDrops = false; // optional

    public Generator(String id, String permission, Material ore, Material replacement, Long delay, HashMap<ItemStack, Integer> drops, HashMap<List<String>, Integer> commands, Particle particle) {
        this.id = id;
        this.permission = permission;
        this.ore = ore;
        
        this.replacement = replacement;
        this.delay = delay;
        this.locations = new ArrayList<>();
        
        this.drops = drops;
        this.commands = commands;
        
        this.particle = particle;
    }
    
    /**
     * Chains to the base constructor, then sets the mcMMO fields; through the other constructor
     * skill stays null, mcmmoExp 0 and doubleDrops false.
     */
    public Generator(String skill, float exp, boolean doubleDrops, String id, String permission, Material ore, Material replacement, Long delay, HashMap<ItemStack, Integer> drops, HashMap<List<String>, Integer> commands, Particle particle) {
        // Use the other constructor as a base
        this(id, permission, ore, replacement, delay, drops, commands, particle);
        
        //Add mcMMO related info
        this.skill = skill;
        this.mcmmoExp = exp;
        this.doubleDrops = doubleDrops;
    }

    public String getId() {
        return id;
    }

    public String getPermission() {
        return permission;
    }

    public Material getOre() {
        return ore;
    }

    public Material getReplacement() {
        return replacement;
    }

    public Long getDelay() {
        return delay;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public HashMap<ItemStack, Integer> getDrops() {
        return drops;
    }

    public HashMap<List<String>, Integer> getCommands() {
        return commands;
    }

    public Particle getParticle() {
        return particle;
    }

    public String getSkill() {
        return skill;
    }

    public float getMcmmoExp() {
        return mcmmoExp;
    }
    
    public boolean isDoubleDrops() {
        return doubleDrops;
    }
    
    /**
     * Matching uses Location.equals, which compares world and exact coordinates, so a block's
     * location matches a stored one only when both carry the same world and whole-number
     * coordinates.
     */
    public boolean containsLocation(Location location) {
        return locations.contains(location);
    }
    
    public void addLocation(Location location) {
        locations.add(location);
    }
    
    /**
     * List.remove drops the first equal entry; a location that is not in the list leaves the list
     * unchanged.
     */
    public void removeLocation(Location location) {
        locations.remove(location);
    }
}
