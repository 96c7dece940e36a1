/*
 * Runs the task, or the wrapped executor chain, on a new named thread; out forwards and then joins
 * that thread, and interrupt forwards and then interrupts it.
 */
package org.alrebex.base.thread;

public class ExecutorThread extends Executor {
	private String name = "ExecutorThread";
	private Thread thread = null;
	
	public ExecutorThread() {
	}
	
	public ExecutorThread(Executor e) {
		super(e);
	}
	
	public void setName(String n) {
		name = n;
	}
	
	public Thread getThread(){
		return thread;
	}
	
	@Override
	public void run() {
		// A call while the previous thread is still alive is ignored rather than starting a second
		// one.
		if(thread == null || !thread.isAlive()) {
			if(executor == null) {
				thread = new Thread(runnable, name);
				thread.start();
			} else {
				thread = new Thread(executor, name);						
				thread.start();
			}
		}
	}

	@Override
	public void out() {
		super.out();
		
		try {
			if(thread != null)
				thread.join();
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void interrupt() {
		super.interrupt();
		if(thread != null)
			thread.interrupt();
	}
}
