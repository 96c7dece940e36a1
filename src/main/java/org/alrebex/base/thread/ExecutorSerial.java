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
		if(isOn()) {
			Runnable next;
			synchronized(lock) {
				next = runnableQueue.poll();
			}
			super.set(next); // поочередный запуск отложенных задач
			super.run();
		}
	}
	
	@Override
	public void out() {
		super.out();
	}
}
