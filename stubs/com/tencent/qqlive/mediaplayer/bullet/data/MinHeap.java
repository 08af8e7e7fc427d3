// Stand-in for the video SDK's MinHeap: a heap whose head is its smallest element, by the elements' own order.
package com.tencent.qqlive.mediaplayer.bullet.data;

import java.util.PriorityQueue;

public class MinHeap<T extends Comparable<? super T>> {

    private final PriorityQueue<T> queue;

    public MinHeap(int capacity) {
        queue = new PriorityQueue<T>(Math.max(1, capacity));
    }

    public int size() {
        return queue.size();
    }

    public void add(T item) {
        queue.add(item);
    }

    /** The smallest element, or null when empty. */
    public T peek() {
        return queue.peek();
    }

    /** Takes out the smallest element, or null when empty. */
    public T poll() {
        return queue.poll();
    }
}
