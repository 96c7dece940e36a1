/*
 * Single worker thread that runs queued tasks in order; execute enqueues a task and starts the
 * thread on first use, and off stops the loop and joins it.
 */
package org.alrebex.base.thread;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

public class ThreadPool extends Thread {
	private boolean isOn = false;
	private Object lock = new Object();
	private Queue<Runnable> runnables = new ArrayDeque<>();

	public void execute(@NonNull Runnable runnable) {
		synchronized(lock) {
			runnables.add(runnable);
			lock.notifyAll();
			if(!isAlive()) {
				isOn = true;
				start();
			}
		}
	}

	@Override
	public void run() {
		super.run();
		while(isOn) {
			synchronized(lock) {
				try {
					while(isOn && runnables.isEmpty())
						lock.wait();

					if(isOn && !runnables.isEmpty())
						runnables.poll().run();
				} catch(InterruptedException e) {
					isOn = false;
				}
			}
		}
	}

	public void off() {
		synchronized(lock) {
			isOn = false;
			lock.notifyAll();
		}

		try {
			super.join();
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
