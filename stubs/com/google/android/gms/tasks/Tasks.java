/*
 * Stand-in for Play services' Tasks (not served by Maven Central): the stand-in tasks are complete at once.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public class Tasks {
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        // Returns at once with no main-thread check, whereas the real await throws on the main
        // thread.
        return task.result;
    }
}
