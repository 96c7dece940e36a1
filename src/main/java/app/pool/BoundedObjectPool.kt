package app.pool

/**
 * Fixed-capacity stack: the last instance released is the first one acquired.
 */
open class BoundedObjectPool(maxSize: Int) : ObjectPool {

    val items: Array<Any?>
    var size = 0

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxSize)
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastItemIndex = size - 1
            val instance = items[lastItemIndex]
            // Clear the slot so the pool keeps no reference to an instance it handed out.
            items[lastItemIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // Ensure the instance is not a duplicate
        for (i in 0 until size) {
            // This is an identity check, so an equal but distinct object is still accepted.
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        // If there's space, add the instance to the pool
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        // Pool is full, discard the instance
        return false
    }
}
