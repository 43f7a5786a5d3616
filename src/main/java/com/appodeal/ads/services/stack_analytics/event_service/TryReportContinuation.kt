/*
 * Sends one batch of events and settles their storage by outcome. On success it deletes exactly
 * those event ids and calls worker.flush. On failure it only logs, so the events stay stored.
 * Either way it then releases the isReporting flag.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService

internal class TryReportContinuation(
    private val worker: EventWorker,
    private val events: List<StackEvent>,
) {

    suspend operator fun invoke() {
        val request = Request(worker.endpointUrl, worker.dataProvider)
        request.send(events)
            .onSuccess {
                if (StackAnalyticsService.isLogEnabled) {
                    Log.d("StackAnalytics", "Event [request] onSuccess")
                }
                // Only the ids in this batch are deleted, so events stored while the request ran
                // are kept.
                worker.storage.deleteEvents(events.map(StackEvent::id))
                worker.flush()
            }.onFailure {
                if (StackAnalyticsService.isLogEnabled) {
                    Log.d("StackAnalytics", "Event [request] ${it.message.orEmpty()}")
                }
            }
        // This releases the flag taken in ReportEventContinuation after either outcome.
        worker.isReporting.compareAndSet(true, false)
    }
}
