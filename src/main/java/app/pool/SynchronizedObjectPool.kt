/*
 * Guards the inherited 16-slot pool by running every acquire and release under a single lock
 * object.
 */
package app.pool

class SynchronizedObjectPool : BoundedObjectPool(16) {

    val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
