/*
 * Runs a worker loop that takes items from a shared blocking queue and hands each to the
 * subclass's consume method until the thread is interrupted.
 */
package com.branoro.umedia;

import java.util.concurrent.BlockingQueue;

public abstract class Consumer<E> implements Runnable {
    BlockingQueue<E> queue;

    @Override
    public void run () {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                E t = take();
                try {
                    consume(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                // An interrupt while blocked in take clears the flag as it throws, so this break
                // is what ends the loop.
                e.printStackTrace();
                break;
            }
        }
    }

    public Consumer(BlockingQueue<E> queue) {
        this.queue = queue;
    }

    public E take () throws InterruptedException {
        return queue.take();
    }

    protected abstract void consume(E t);

    public interface IConsumer<T>{

        void consume(T t);
    }
}
