/*
 * Posts the task or wrapped chain to a Handler created on the thread that calls run, so that
 * thread needs a Looper.
 */
package org.alrebex.base.thread;

import android.os.Handler;

public class ExecutorThreadUI extends Executor {
	private Handler handler = null;
	
	public ExecutorThreadUI(Executor e) {
		super(e);
	}
	
	public void run() {
		handler = new Handler();
		if(executor == null)
			handler.post(runnable);
		else
			handler.post(executor);
	}
	
	public void out() {
		super.out();
	}
}
