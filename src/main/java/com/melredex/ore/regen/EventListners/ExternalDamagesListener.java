/*
 * Keeps generator blocks from being destroyed or moved by anything except mining. Explosions lose
 * them from their block lists, and piston pushes, piston pulls and axe right-clicks that touch one
 * are cancelled. Each handler goes through isGenerator, which checks the plugin's fragile block
 * types first and only then scans every generator's locations.
 */
package com.melredex.ore.regen.EventListners;

import com.melredex.ore.regen.Generator;
import com.melredex.ore.regen.OreRegenPlugin;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ExternalDamagesListener implements Listener {

    OreRegenPlugin plugin;

    public ExternalDamagesListener(OreRegenPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent event) {
        // removeIf edits the explosion's own list, so the other blocks still break while generator
        // blocks survive.
        event.blockList().removeIf(this::isGenerator);
    }

    @EventHandler
    public void onPush(BlockPistonExtendEvent event) {
        if(movesGenerator(event.getBlocks())) event.setCancelled(true);
    }

    @EventHandler
    public void onPull(BlockPistonRetractEvent event) {
        if(movesGenerator(event.getBlocks())) event.setCancelled(true);
    }

    @EventHandler
    public void onStrip(PlayerInteractEvent event) {
        // Clicks with an empty hand or on air return here, so getItem and getClickedBlock are not
        // null below.
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getItem() == null) return;
        if(plugin.axes.contains(event.getItem().getType()) && isGenerator(event.getClickedBlock())) event.setCancelled(true);
    }

    private boolean movesGenerator(List<Block> blocks) {
        for(Block block : blocks) {
            if(isGenerator(block)) return true;
        }
        return false;
    }

    private boolean isGenerator(Block block) {
        // This is the cheaper test, done first. A block whose type is not in the fragile set is
        // never treated as a generator, even at a generator location.
        if(!plugin.getFragileBlocks().contains(block.getType())) return false;
        for(Generator generator : plugin.getGenerators()) {
            if(generator.containsLocation(block.getLocation())) return true;
        }
        return false;
    }
}
