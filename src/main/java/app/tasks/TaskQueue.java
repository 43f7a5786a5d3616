/*
 * Runs queued background tasks one at a time. enqueue makes the queue the task's callback and
 * starts the task at once if none is running. Each finished task then starts the next one from the
 * deque. The executor has a single thread, so tasks cannot overlap there either.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements BackgroundTask.TaskCallback
{
	private final ArrayDeque<BackgroundTask> pendingTasks=new ArrayDeque<BackgroundTask>();
    private BackgroundTask currentTask=null;
    private final BlockingQueue<Runnable> workQueue=new LinkedBlockingQueue<Runnable>();
    private final ThreadPoolExecutor executor=
            new ThreadPoolExecutor(1,1, 1, TimeUnit.SECONDS, workQueue);

	private void runNext()
	{
		currentTask=pendingTasks.poll();

        if(currentTask!=null)
            currentTask.executeOn(executor);
	}

    @Override
    public final void onFinished()
    {
        // Clearing first means a deque with nothing left leaves the queue idle, so the next
        // enqueue starts its task directly.
        currentTask=null;
        runNext();
    }

	public final void enqueue(BackgroundTask task)
	{
		task.callback=this;
    pendingTasks.add(task);

		if(currentTask==null)
			runNext();
	}
}
