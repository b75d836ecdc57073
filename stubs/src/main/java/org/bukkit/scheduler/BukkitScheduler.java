// Stand-in for Bukkit's BukkitScheduler: counts ticks (20 a second, advanced by the console's
// "tick N") and runs the tasks that are due. Task ids start from 1.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		int id;
		Plugin plugin;
		Runnable runnable;
		long nextRun;
		long period;
	}

	private final Server server;
	private final List<Task> tasks = new ArrayList<>();
	private int lastId;
	private long currentTick;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	/** A task runs on the next tick at the earliest. */
	private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.id = ++lastId;
		task.plugin = plugin;
		task.runnable = runnable;
		task.nextRun = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int id) {
		tasks.removeIf(task -> task.id == id);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** One tick: runs, in the order they were scheduled, the tasks due and not cancelled meanwhile. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (server.isStopping()) {
				return;
			}
			if (task.nextRun > currentTick || !tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.nextRun += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				Server.out("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception");
				e.printStackTrace(System.out);
			}
		}
	}
}
