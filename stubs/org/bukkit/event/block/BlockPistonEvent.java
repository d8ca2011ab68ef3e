// Stand-in of the Bukkit API's BlockPistonEvent.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's piston block, direction and stickiness.
 */
public abstract class BlockPistonEvent extends Event implements Cancellable {
    private final List<Block> blocks;

    public BlockPistonEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
