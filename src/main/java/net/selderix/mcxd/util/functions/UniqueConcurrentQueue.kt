/*
 * Works as a FIFO queue that ignores an element already waiting in it. The set tracks waiting
 * elements, add enqueues only if the set accepts the element, and poll removes from both so it can
 * be added again.
 */
package net.selderix.mcxd.util.functions

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

class UniqueConcurrentQueue<T> {
    private val queue = ConcurrentLinkedQueue<T>()
    private val set = CopyOnWriteArraySet<T>()

    fun add(element: T): Boolean =
        set.add(element).also { if (it) queue.offer(element) }

    fun clear() {
        queue.clear()
        set.clear()
    }

    fun isEmpty() = queue.isEmpty()

    fun peek(): T? = queue.peek()

    fun poll(): T? = queue.poll()?.also { set.remove(it) }

    fun size() = queue.size
}
