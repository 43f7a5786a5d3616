/*
 * Checks that TaskQueue runs BackgroundTasks one at a time and starts the next only after the
 * previous one finishes on the main thread. All tasks share one JsonProvider, so the test also
 * shows that a SimpleTask placed between two tasks stores null.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The stored value starts as an empty JSON object, which prints as "{}".
     */
    private JSONObject stored = new JSONObject();

    private final BackgroundTask.JsonProvider provider = new BackgroundTask.JsonProvider() {
        @Override public JSONObject getJson() { return stored; }
        @Override public void submit(JSONObject jsonObject) { stored = jsonObject; }
    };

    private class RecordingTask extends BackgroundTask {
        final String name;
        final CountDownLatch done = new CountDownLatch(1);

        RecordingTask(String name) {
            super(provider);
            this.name = name;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Each task records what the shared provider holds when it runs.
            events.add(name + " runs, stored " + source.getJson());
            done.countDown();
            return null;
        }
    }

    @Test
    public void tasksRunOneAfterAnotherAndSimpleTaskStoresNull() throws Exception {
        TaskQueue queue = new TaskQueue();
        RecordingTask first = new RecordingTask("first");
        RecordingTask second = new RecordingTask("second");
        queue.enqueue(first);
        queue.enqueue(new SimpleTask(provider));
        queue.enqueue(second);

        assertTrue(first.done.await(5, TimeUnit.SECONDS));
        // the next task waits for the first one's onPostExecute on the main thread
        Thread.sleep(100);
        // The main looper has not run yet, so only the first task has run.
        assertEquals(1, events.size());

        // Each pass runs the main looper, which lets one finished task hand over to the next. The
        // loop gives up after 50 passes of up to 100 ms.
        for (int i = 0; i < 50 && second.done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            second.done.await(100, TimeUnit.MILLISECONDS);
        }
        // The second task sees null, which shows that the SimpleTask ran in between and submitted
        // null.
        assertEquals(List.of("first runs, stored {}", "second runs, stored null"), events);
        assertNull(stored);
    }
}
