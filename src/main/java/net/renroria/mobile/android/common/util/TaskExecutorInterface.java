package net.renroria.mobile.android.common.util;

/**
 * Runs tasks off the calling thread.
 */
public interface TaskExecutorInterface {

	void execute(Runnable task);
}
