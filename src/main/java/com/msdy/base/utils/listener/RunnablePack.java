/*
 * Runnable wrapper whose body goes in work(); run() calls it and catches any exception, so a
 * failing posted task is logged instead of crashing the thread or the main looper.
 */
package com.msdy.base.utils.listener;

public abstract class RunnablePack implements Runnable {

    @Override
    public final void run() {
        try {
            work();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void work();
}
