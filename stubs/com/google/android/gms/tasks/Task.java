/*
 * Stand-in for Play services' Task (not served by Maven Central): a task that is already complete.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    final T result;

    /**
     * Public and concrete here, whereas Play services' Task is abstract.
     */
    public Task(T result) {
        this.result = result;
    }
}
