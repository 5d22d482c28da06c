/*
 * Runs submitted Runnables on a fixed pool of two threads, which is created in the constructor and
 * names its threads with a per-instance counter. execute hands each task to the pool and then logs
 * a debug line.
 */
package net.renroria.mobile.android.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class TaskExecutor implements TaskExecutorInterface {
	public static final int NUMBER_OF_THREADS = 2;
	/**
	 * Per-instance counter, so threads are named TaskExecutor-1, TaskExecutor-2, and any thread
	 * the pool creates later gets the next number.
	 */
	private AtomicInteger threadCount = new AtomicInteger();
	private Logger log;
	private Executor executor;
	
	@Inject
	public TaskExecutor(Logger log) {
		this.log = log;
		
 		// A fixed pool never runs more than two tasks at once; further tasks wait in the pool's
 		// queue.
 		executor = Executors.newFixedThreadPool(NUMBER_OF_THREADS, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setName("TaskExecutor-" + threadCount.incrementAndGet());
				return t;
			}
		});
 		
 		log.d("TaskExecutor is created with " + NUMBER_OF_THREADS + " threads.");
	}

	@Override
	public void execute(Runnable task) {
		executor.execute(task);
		// This is logged after the hand-off, so the task may already be running or finished when
		// the line appears.
		log.d("Task " + task + " scheduled for execution.");
	}

}
