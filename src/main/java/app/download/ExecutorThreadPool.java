/*
 * Request queue and worker-thread pool built on the inherited threads list, lock, poolSize,
 * poolName and threadCounter. Callers enqueue RequestEntry items into queue, and addThreads starts
 * enough DispatchRunnable threads to cover them, capped at poolSize, then moves every queued entry
 * to finished and wakes threads waiting on lock. remove, promote and cancelAll edit the same lists
 * under that lock and also notify it. pending is only read here, by contains.
 */
package app.download;

import app.dispatch5.CompositeCallback;
import app.dispatch5.DispatchRunnable;
import app.io.Logger2;
import app.serial.OpaqueBitmapConverter;

import executor.JsonParser;
import executor.ThreadExceptionHandler;

import holders.PuzzleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ExecutorThreadPool extends JsonParser {
   public final ArrayList queue = new ArrayList();
   public final ArrayList finished = new ArrayList();
   public final HashMap pending = new HashMap();

   public OpaqueBitmapConverter handler;
   public int idleTimeout = 1000;
   public int waitTimeout = 3000;

   public final int cpuCount = Runtime.getRuntime().availableProcessors();
   public final PuzzleHolder limits = new PuzzleHolder();
   public final CompositeCallback watchdog;

   {
      limits.limit = 20;
   }

   public ExecutorThreadPool() {
      watchdog = new CompositeCallback(23, this);
   }

   @Override
   public final void addThreads(){ synchronized (lock) {
      int sLT = threads.size();
      int sMTT = pending.size();
      int sLRA = queue.size();

      // New threads equal queued entries minus threads not counted in pending, capped by free pool
      // slots. For example, queue 5, threads 2, pending 1 and poolSize 4 give min(5 - 1, 4 - 2) =
      // 2. A zero or negative result starts no thread.
      int addNewThread = Math.min( sLRA-(sLT-sMTT), poolSize-sLT);
      Logger2.config.log("ExecutorThreadPool",
              String.format("addThread \"%s\" min(sLRA:%d-(sLT:%d-sMTT:%d),sP:%d-sLT:%d)=%d",poolName,sLRA,sLT,sMTT,poolSize, sLT, addNewThread));
      while(addNewThread>0){
         DispatchRunnable dispatchRunnable = new DispatchRunnable(19, this);
         final String threadName = poolName+"-Thread" +threadCounter++;
         final Thread t = new Thread(dispatchRunnable);
         t.setName(threadName);
         t.setUncaughtExceptionHandler(new ThreadExceptionHandler());
         t.start();
         threads.add(t);
         Logger2.config.log("ExecutorThreadPool", String.format("addThread add \"%s\" threads: %d", t.getName(), threads.size()));
         addNewThread--;
      }

      // Queued entries move to finished in their original order, so the queue is empty before
      // waiting threads are woken below.
      while(!queue.isEmpty()){
         finished.add( (RequestEntry) queue.remove(0) );
      }

      lock.notifyAll();
   } }

   @Override
   public final void cancelAll(){ synchronized (lock) {
      queue.clear();
      finished.clear();

      Iterator it = threads.iterator();
      while(it.hasNext()){
         ((Thread)it.next()).interrupt();
      }
      lock.notifyAll();
   } }

   public final void enqueue(RequestEntry requestEntry) { synchronized (lock) {
      queue.add(requestEntry);
   } }

   public final boolean contains(RequestEntry requestEntry){
      boolean res;
      synchronized (lock){
         res = pending.containsKey(requestEntry);
      }
      return res;
   }

   public final void remove(RequestEntry requestEntry) { synchronized (lock) {
      // The loop is needed because ArrayList.remove(Object) drops only the first equal entry, so
      // it keeps going until every duplicate is gone.
      while(queue.contains(requestEntry)){
         queue.remove(requestEntry);
      }
      while(finished.contains(requestEntry)){
         finished.remove( requestEntry );
      }
      lock.notifyAll();
   } }

   public final void promote(RequestEntry alreadyAdded){ synchronized (lock) {
      if(finished.remove(alreadyAdded)){
         // Math.min(0, size) is always 0, so a found entry is moved to the front of finished. An
         // entry that was not present is not added.
         finished.add(Math.min(0, finished.size()), alreadyAdded);
      }
      lock.notifyAll();
   } }

}
