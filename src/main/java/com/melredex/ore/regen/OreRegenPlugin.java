/*
 * Loads ore generators from config.yml, item drops and commands from drops.yml and particles from
 * effects.yml, then restores each generator's block locations from storage.yml and keeps them
 * across restarts. onEnable creates missing files, sets the mcmmo flag, calls loadConfiguration
 * and then loadData, and registers the command and listeners. loadData depends on the generators
 * list that loadConfiguration builds. fragileBlocks is rebuilt on each load and exposed through a
 * getter. save writes every location back, including entries kept for worlds that were not loaded.
 */
package com.melredex.ore.regen;

import com.melredex.ore.regen.EventListners.ExternalDamagesListener;
import com.melredex.ore.regen.EventListners.OreGenBreakListener;
import com.melredex.ore.regen.EventListners.PhysicsListener;
import com.melredex.ore.regen.effects.Particle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class OreRegenPlugin extends JavaPlugin {

    /**
     * Set in onEnable before loadConfiguration, which builds mcMMO generators only when it is
     * true.
     */
    public static boolean mcmmo;
    
    /**
     * All three files sit in the plugin's data folder and are created from bundled resources when
     * missing.
     */
    private final File storage = new File(getDataFolder(), "storage.yml");
    private final File dropsFile = new File(getDataFolder(), "drops.yml");
    private final File effectsFile = new File(getDataFolder(), "effects.yml");
    
    // The generators loaded from the config
    private List<Generator> generators;
    
    // The ores and replacements of the generators
    private Set<Material> fragileBlocks;
    
    // The falling blocks registered in the config
    private Set<Material> fallingBlocks;
    
    // Stored entries in worlds that are not loaded, written back by save
    private Map<String, List<String>> unloadedData;
    
    /**
     * A mutable EnumSet, so onEnable can add the netherite axe when that material exists.
     */
    public Set<Material> axes = EnumSet.of(Material.WOODEN_AXE, Material.STONE_AXE, Material.IRON_AXE, Material.GOLDEN_AXE, Material.DIAMOND_AXE);

    @Override
    public void onEnable() {
        // Add netherite axes on 1.16 and newer servers
        try {
            // Material.valueOf throws IllegalArgumentException when the constant does not exist,
            // and the empty catch ignores it, so on such servers the set keeps its five axes.
            axes.add(Material.valueOf("NETHERITE_AXE"));
        } catch (IllegalArgumentException e) {}
        
        // Save config.yml
        saveDefaultConfig();
        
        // Create the data files if they don't exist
        if(!storage.exists()) {
            storage.getParentFile().mkdirs();
            // mkdirs above makes sure the data folder exists; false means an existing file would
            // not be overwritten.
            saveResource("storage.yml", false);
        }
        if(!dropsFile.exists()) {
            dropsFile.getParentFile().mkdirs();
            saveResource("drops.yml", false);
        }
        if(!effectsFile.exists()) {
            effectsFile.getParentFile().mkdirs();
            saveResource("effects.yml", false);
        }
        
        // Check if mcmmo is in the server
        mcmmo = Bukkit.getServer().getPluginManager().isPluginEnabled("mcMMO");
        
        // Load and generate objects based on configuration
        loadConfiguration();
        
        // Load locations and other data in general
        loadData();
        
        // Register the commands
        OreRegenCommand cmdClass = new OreRegenCommand(this);
        getCommand("oreregen").setExecutor(cmdClass);
        getCommand("oreregen").setTabCompleter(cmdClass);
        
        // Register the OreGenBreakListener and ExternalDamagesListener
        getServer().getPluginManager().registerEvents(new OreGenBreakListener(this), this);
        getServer().getPluginManager().registerEvents(new ExternalDamagesListener(this), this);

        // Register the PhysicsListener
        if(getConfig().getBoolean("disable-physics")) getServer().getPluginManager().registerEvents(new PhysicsListener(this), this);
        
        // Resend block data so they don't have wrong materials
        for(Generator generator : generators) {
            for(Location loc : generator.getLocations()) {
                // Only falling ores are set here; onDisable leaves them as bedrock, so this turns
                // them back into their ore on startup.
                if(fallingBlocks.contains(generator.getOre())) loc.getBlock().setType(generator.getOre());
            }
        }
    }
    
    /**
     * Rebuilds items, commands and particles from their files into name-keyed maps, then builds
     * the generators from config.yml's Generators section by matching each configured drop,
     * command and particle name against those maps. Every call replaces generators and
     * fallingBlocks with new objects, so locations must be loaded again afterwards with loadData.
     * Each section read with getConfigurationSection is expected to exist.
     */
    public void loadConfiguration() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dropsFile);
        HashMap<String, ItemStack> items = new HashMap<>();
        // Item keys under Items are the names generators use in their drops section; material
        // names are upper-cased with spaces turned into underscores, so the default "coal" becomes
        // COAL and "iron ingot" becomes IRON_INGOT.
        for(String item : config.getConfigurationSection("Items").getKeys(false)) {
            // New item
            ItemStack newItem = new ItemStack(Material.valueOf(config.getString("Items." + item + ".material", "coal").toUpperCase().replace(" ", "_")), config.getInt("Items." + item + ".amount", 1));
            // New meta
            ItemMeta newMeta = newItem.getItemMeta();
            
            // Name
            if(config.isSet("Items." + item + ".name")) newMeta.setDisplayName(color(config.getString("Items." + item + ".name")));
            // Lore
            if(config.isSet("Items." + item + ".lore")) {
                // Each lore line goes through color, so & codes become chat colors.
                List<String> lore = new ArrayList<>();
                for(String loreLine : config.getStringList("Items." + item + ".lore")) {
                    lore.add(color(loreLine));
                }
                newMeta.setLore(lore);
            }
            // Enchantments
            if(config.isSet("Items." + item + ".enchantments")) {
                for(String enchant : config.getConfigurationSection("Items." + item + ".enchantments").getKeys(false)) {
                    // Enchantment keys are lower-cased with spaces as underscores and looked up in
                    // the minecraft namespace, so "Fire Aspect" becomes minecraft:fire_aspect; the
                    // value is the level, default 1, and false keeps the enchantment's normal
                    // level limits.
                    newMeta.addEnchant(EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchant.toLowerCase().replace(" ", "_"))), config.getInt("Items." + item + ".enchantments." + enchant, 1), false);
                }
            }
            // Model Data
            if(config.isSet("Items." + item + ".model-data")) newMeta.setCustomModelData(config.getInt("Items." + item + ".model-data", 1));
            // Unbreakable
            if(config.isSet("Items." + item + ".unbreakable")) newMeta.setUnbreakable(config.getBoolean("Items." + item + ".unbreakable", false));
            // Attributes
            if(config.isSet("Items." + item + ".attributes")) {
                for(String attribute : config.getConfigurationSection("Items." + item + ".attributes").getKeys(false)) {
                    // The type uses the same conversion, so the default "generic attack speed"
                    // becomes GENERIC_ATTACK_SPEED.
                    Attribute newAttribute = Attribute.valueOf(config.getString("Items." + item + ".attributes." + attribute + ".type", "generic attack speed").toUpperCase().replace(" ", "_"));
                    // Each modifier takes its name from the attribute's key and uses the same
                    // fixed UUID; amount, operation and slot come from the entry and default to 1,
                    // ADD_NUMBER and HAND after conversion.
                    AttributeModifier newModifier = new AttributeModifier(UUID.fromString("da47394e-9c40-11eb-a8b3-0242ac130003"), attribute, 
                            config.getInt("Items." + item + ".attributes." + attribute + ".amount", 1),
                            AttributeModifier.Operation.valueOf(config.getString("Items." + item + ".attributes." + attribute + ".operation", "add number").toUpperCase().replace(" ", "_")), 
                            EquipmentSlot.valueOf(config.getString("Items." + item + ".attributes." + attribute + ".slot", "hand").toUpperCase().replace(" ", "_")));
                    newMeta.addAttributeModifier(newAttribute, newModifier);
                }
            }
            // Flags
            if(config.isSet("Items." + item + ".flags")) {
                for(String flag : config.getStringList("Items." + item + ".flags")) {
                    // Flags use the same name conversion, so "hide enchants" becomes
                    // HIDE_ENCHANTS.
                    newMeta.addItemFlags(ItemFlag.valueOf(flag.toUpperCase().replace(" ", "_")));
                }
            }
            // Set item meta
            newItem.setItemMeta(newMeta);
            // Add new item to list
            items.put(item, newItem);
        }
        // Each key under Commands names a list of command strings, which generators refer to by
        // that key.
        HashMap<String, List<String>> commands = new HashMap<>();
        for(String cmd : config.getConfigurationSection("Commands").getKeys(false)) {
            commands.put(cmd, config.getStringList("Commands." + cmd));
        }
        config = YamlConfiguration.loadConfiguration(effectsFile);
        HashMap<String, Particle> particles = new HashMap<>();
        // Particle entries default to 15 particles at speed 0.01 with a spread of 0.5 on each
        // axis, and the type "ash" becomes ASH; the Bukkit particle enum and these numbers go to
        // the plugin's own Particle class.
        for(String particle : config.getConfigurationSection("Particles").getKeys(false)) {
            particles.put(particle,
                    new Particle(org.bukkit.Particle.valueOf(config.getString("Particles." + particle + ".type", "ash").toUpperCase().replace(' ', '_')),
                            config.getDouble("Particles." + particle + ".range.x", 0.5),
                            config.getDouble("Particles." + particle + ".range.y", 0.5),
                            config.getDouble("Particles." + particle + ".range.z", 0.5),
                            config.getInt("Particles." + particle + ".amount", 15),
                            config.getDouble("Particles." + particle + ".speed", 0.01))
            );
        }
        
        
        this.generators = new ArrayList<>();
        for(String generator : this.getConfig().getConfigurationSection("Generators").getKeys(false)) {
            HashMap<ItemStack, Integer> drops = new HashMap<>();
            if(this.getConfig().isSet("Generators." + generator + ".drops")) {
                // Looks up each name in the generator's drops section among the loaded items; a
                // name with no matching item is skipped, and the number under it becomes the
                // drop's chance, default 50.
                for(Map.Entry<String, ItemStack> item : items.entrySet()) {
                    for(String dropName : this.getConfig().getConfigurationSection("Generators." + generator + ".drops").getKeys(false)) {
                        if(item.getKey().equals(dropName)) {
                            drops.put(item.getValue(), this.getConfig().getInt("Generators." + generator + ".drops." + dropName, 50));
                        }
                    }
                }
            }
            HashMap<List<String>, Integer> cmdDrops = new HashMap<>();
            if(this.getConfig().isSet("Generators." + generator + ".commands")) {
                for(Map.Entry<String, List<String>> cmd : commands.entrySet()) {
                    for(String dropName : this.getConfig().getConfigurationSection("Generators." + generator + ".commands").getKeys(false)) {
                        if(cmd.getKey().equals(dropName)) {
                            // Commands match the same way and are keyed by the command list
                            // itself.
                            cmdDrops.put(cmd.getValue(), this.getConfig().getInt("Generators." + generator + ".commands." + dropName, 50));
                        }
                    }
                }
            }
            // Stays null when no particle is set or the name matches no loaded particle.
            Particle effectParticle = null;
            if(this.getConfig().isSet("Generators." + generator + ".effects.particle")) {
                for(Map.Entry<String, Particle> particle : particles.entrySet()) {
                    if(particle.getKey().equals(this.getConfig().getString("Generators." + generator + ".effects.particle"))) {
                        effectParticle = particle.getValue();
                    }
                }
            }
            // The mcMMO constructor is used only when mcMMO is enabled and the generator sets
            // mcmmo.type; otherwise any mcmmo settings are ignored. exp is read as an int and
            // widened to float.
            if(mcmmo && this.getConfig().isSet("Generators." + generator + ".mcmmo.type")) {
                generators.add(new Generator(
                    this.getConfig().getString("Generators." + generator + ".mcmmo.type", "Mining"),
                    this.getConfig().getInt("Generators." + generator + ".mcmmo.exp", 0),
                    this.getConfig().getBoolean("Generators." + generator + ".mcmmo.double-drops", false),
                    generator,
                    this.getConfig().getString("Generators." + generator + ".permission", null),
                    Material.valueOf(this.getConfig().getString("Generators." + generator + ".ore", "coal ore").toUpperCase().replace(" ", "_")),
                    Material.valueOf(this.getConfig().getString("Generators." + generator + ".replacement", this.getConfig().getString("default-replacement", "bedrock")).toUpperCase().replace(" ", "_")),
                    this.getConfig().getLong("Generators." + generator + ".delay", 40),
                    drops,
                    cmdDrops,
                    effectParticle
                ));
            }
            else {
                // Without its own replacement, a generator uses default-replacement and then
                // bedrock; ore defaults to "coal ore", which becomes COAL_ORE, and delay defaults
                // to 40.
                generators.add(new Generator(
                    generator,
                    this.getConfig().getString("Generators." + generator + ".permission", null),
                    Material.valueOf(this.getConfig().getString("Generators." + generator + ".ore", "coal ore").toUpperCase().replace(" ", "_")),
                    Material.valueOf(this.getConfig().getString("Generators." + generator + ".replacement", this.getConfig().getString("default-replacement", "bedrock")).toUpperCase().replace(" ", "_")),
                    this.getConfig().getLong("Generators." + generator + ".delay", 40),
                    drops,
                    cmdDrops,
                    effectParticle
                ));
            }
        }
        this.fallingBlocks = new HashSet<>();
        for(String block : this.getConfig().getStringList("falling-blocks")) {
            // falling-blocks entries go to Material.valueOf as written, with no case or space
            // conversion, so they must be enum names such as SAND.
            fallingBlocks.add(Material.valueOf(block));
        }
    }
    
    /**
     * Needs the generators built by loadConfiguration: it adds each one's ore and replacement to
     * fragileBlocks and fills its locations from storage.yml. Ids in storage with no matching
     * generator are skipped here but stay in the file, because save loads the file before writing.
     */
    public void loadData() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(storage);
        this.fragileBlocks = new HashSet<>();
        this.unloadedData = new HashMap<>();
        for(Generator generator : generators) {
            // Collects every block type a generator can show, whether ore or replacement.
            if(!fragileBlocks.contains(generator.getOre())) fragileBlocks.add(generator.getOre());
            if(!fragileBlocks.contains(generator.getReplacement())) fragileBlocks.add(generator.getReplacement());
        }
        for(String id : config.getConfigurationSection("generators").getKeys(false)) {
            for(Generator generator : generators) {
                if(generator.getId().equals(id)) {
                    for(String flatData : config.getStringList("generators." + id)) {    
                        String[] splitData = flatData.split(";");
                        // Entries are "world;x;y;z" as written by save, e.g. "world;10;64;-3". An
                        // entry whose world is not loaded is kept as it is.
                        if(Bukkit.getWorld(splitData[0]) == null) unloadedData.computeIfAbsent(id, k -> new ArrayList<>()).add(flatData);
                        else generator.addLocation(new Location(Bukkit.getWorld(splitData[0]), Integer.parseInt(splitData[1]), Integer.parseInt(splitData[2]), Integer.parseInt(splitData[3])));
                    }
                }
            }
        }
    }

    /**
     * Every location is set to a fixed block before saving, so none is left showing its
     * replacement while the plugin is off; the bedrock used for falling ores is undone in
     * onEnable.
     */
    @Override
    public void onDisable() {
        // Resend block data so they don't have wrong materials
        for(Generator generator : generators) {
            for(Location loc : generator.getLocations()) {
                // Falling ores are kept as bedrock while the plugin is disabled
                if(fallingBlocks.contains(generator.getOre())) {
                    loc.getBlock().setType(Material.BEDROCK);
                }
                // If it is normal give the block back the correct ore
                else loc.getBlock().setType(generator.getOre());
            }
        }
        // Save generator locations
        this.save();
    }
    
    public void save() {
        // Loading the existing file first keeps entries for ids no longer in the config. Each
        // current generator's list is overwritten with its locations and kept entries.
        YamlConfiguration dataFile = YamlConfiguration.loadConfiguration(storage);
        for(Generator generator : generators) {
            // Entries for unloaded worlds come first and are copied, so the list held in
            // unloadedData is not changed; each loaded location follows.
            List<String> locations = new ArrayList<>(unloadedData.getOrDefault(generator.getId(), new ArrayList<>()));
            for(Location loc : generator.getLocations()) {
                // getBlockX and the others floor, so -2.5 would be stored as -3; locations taken
                // from blocks already hold whole numbers.
                locations.add(String.format("%s;%d;%d;%d", loc.getWorld().getName(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
            }
            dataFile.set("generators." + generator.getId(), locations);
        }
        try {
            // A failed write is only printed, and the locations in memory stay as they are.
            dataFile.save(storage);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the live list, which loadConfiguration replaces on reload, so a reference kept from
     * before a reload still points to the old generators.
     */
    public List<Generator> getGenerators() {
        return this.generators;
    }
    
    /**
     * The ores and replacements of all generators, rebuilt by loadData.
     */
    public Set<Material> getFragileBlocks() {
        return this.fragileBlocks;
    }
    
    /**
     * Draws a value from 0 to 99, so a chance of 50 is true for 50 of the 100 values; 100 or more
     * is always true and 0 or less never is.
     */
    public static boolean getChance(int chance) {
        return new Random().nextInt(100) < chance;
    }
    
    /**
     * Turns & codes into section-sign color codes, so "&a" becomes the green code.
     */
    public static String color(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}
