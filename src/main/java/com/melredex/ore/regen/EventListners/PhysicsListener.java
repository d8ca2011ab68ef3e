/*
 * Cancels physics updates on every block that lies at a generator location.
 */
package com.melredex.ore.regen.EventListners;

import com.melredex.ore.regen.Generator;
import com.melredex.ore.regen.OreRegenPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;

/**
 * Registered only when disable-physics is true, so falling ores stay put.
 */
public class PhysicsListener implements Listener {

    OreRegenPlugin plugin;

    public PhysicsListener(OreRegenPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPhysics(BlockPhysicsEvent event) {
        // Every generator is scanned on each physics event, so the cost grows with the number of
        // generators.
        for(Generator generator : plugin.getGenerators()) {
            if(generator.containsLocation(event.getBlock().getLocation())) event.setCancelled(true);
        }
    }
}
