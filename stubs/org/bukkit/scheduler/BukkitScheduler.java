// Stand-in of the Bukkit API's BukkitScheduler: runs a task once its number of ticks has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<Long> dueTicks = new ArrayList<>();
    private long tick;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(task);
        dueTicks.add(tick + Math.max(delay, 1));
        return tasks.size();
    }

    // Host: lets ticks pass
    public void tick(long ticks) {
        for(long end = tick + ticks; tick < end;) {
            tick++;
            for(int i = 0; i < tasks.size(); i++) {
                if(dueTicks.get(i) == tick) tasks.get(i).run();
            }
        }
    }
}
