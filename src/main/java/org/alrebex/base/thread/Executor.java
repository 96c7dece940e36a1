/*
 * Decorator chain for tasks: an Executor forwards set, run, out and interrupt to the executor it
 * wraps, or, at the chain's end, stores the task and runs it on the caller's thread.
 */
package org.alrebex.base.thread;

import android.support.annotation.NonNull;

public class Executor implements Runnable {
	protected Executor executor = null;
	protected Runnable runnable = null;
   	
	public Executor(){
	}
	
	public Executor(Executor e) {
		executor = e;
	}
	
	public void set(@NonNull Runnable runnable) {
		if(executor == null)
			this.runnable = runnable;
		else
			executor.set(runnable);
	}

	public void run() {
		if(executor == null)
			runnable.run();
		else
			executor.run();
	}
	
	public void out() {
		if(executor != null)
			executor.out();
	}
	
	public void interrupt() {
		if(executor != null)
			executor.interrupt();
	}
}
