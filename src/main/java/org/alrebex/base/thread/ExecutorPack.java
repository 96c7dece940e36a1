/*
 * Queues tasks under lock and, inside run, takes them one at a time and hands each to the wrapped
 * executor, looping until out clears the flag or the thread is interrupted.
 */
package org.alrebex.base.thread;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

public class ExecutorPack extends Executor {
	protected boolean on = false;
	
	Object lock = new Object();
   	
	protected Queue<Runnable> runnableQueue = new ArrayDeque<>();
	   
	public ExecutorPack() {
	}
 
	public ExecutorPack(Executor e) {
		super(e);
	}
 
	public boolean isOn() {
		return on;
	}
 
	public void set(@NonNull Runnable runnable) {
		synchronized (lock) {
			runnableQueue.offer(runnable);
			lock.notifyAll();
		}
	}

	public void run() {
		on = true;

		while(on) {
			try {
				Runnable runnable = null;
				
				synchronized (lock) {
					// The 200 ms timed wait lets a cleared on flag end the wait even when no
					// notify arrives.
					while(on && runnableQueue.isEmpty())
						lock.wait(200);
		
					if(on && !runnableQueue.isEmpty())
						runnable = runnableQueue.poll(); 
				}

				if(runnable != null) {
					// Calls Executor's delegating versions, not this class's queueing overrides.
					super.set(runnable);
					super.run();
				}
			} catch(InterruptedException e) {
				on = false;
			}
		}
	}
   
	public void out() {
		on = false;

		synchronized (lock) {
			runnableQueue.clear();
			lock.notifyAll();
		}
	}
}
