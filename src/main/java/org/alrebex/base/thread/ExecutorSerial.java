package org.alrebex.base.thread;

public class ExecutorSerial extends ExecutorPack {
	
	public ExecutorSerial(Executor e) {
		super(e);
	}
	
	@Override
	public void set(final Runnable runnable) {
		final ExecutorSerial thisObj = this;
		// After its task, each wrapper calls run() to start the next queued one, so tasks run
		// strictly one after another.
		synchronized(lock) {
		runnableQueue.offer(new Runnable() {
			public void run() {
				try {
					if(thisObj.isOn())
						runnable.run();
				} finally {
					if(thisObj.isOn()) {
						thisObj.run();
					}
				}
			}
		});		
		}
	}
	
	@Override
	public void run() {
		// Sets the flag as ExecutorPack.run does, then hands one task to the wrapped executor;
		// ExecutorPack's own queue and loop are not used here.
		on = true;
		Runnable next;
		synchronized(lock) {
			next = runnableQueue.poll();
		}
		if(next != null) {
			executor.set(next); // поочередный запуск отложенных задач
			executor.run();
		}
	}
	
	@Override
	public void out() {
		super.out();
	}
}
