// Stand-in for Bukkit's scheduler: the queue of tasks for the main thread.
package org.bukkit.scheduler;

import java.util.concurrent.ConcurrentLinkedQueue;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler extends ConcurrentLinkedQueue<Runnable> {

    /**
     * Returns nothing here; Bukkit's runTask returns a BukkitTask.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        add(task);
    }
}
