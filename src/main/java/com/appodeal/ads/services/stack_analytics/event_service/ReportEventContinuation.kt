/*
 * Runs a supplied block, then starts a report only if none is in flight. The worker's isReporting
 * flag works as the lock.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log

internal class ReportEventContinuation(
    private val block: suspend () -> Unit,
    private val worker: EventWorker
) {

    suspend operator fun invoke() {
        block()
        // Only one report may run at a time
        if (worker.isReporting.compareAndSet(false, true)) {
            try {
                EventWorker.report(worker)
            } catch (error: Throwable) {
                // The flag is cleared on a throw so later events can trigger a report again.
                worker.isReporting.set(false)
                Log.d("StackAnalytics", "Exception", error)
            }
        }
    }
}
