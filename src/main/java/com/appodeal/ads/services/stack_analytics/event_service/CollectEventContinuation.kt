/*
 * Turns a LogEvent into a flat payload map and schedules it for reporting without making the
 * caller wait. Events ranked above the worker's configured level are dropped. The rest are stamped
 * with local time, session uuid and monotonic uptime, then wrapped in an EventReportAction. That
 * action runs inside a ReportEventContinuation launched on the worker scope.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import com.appodeal.ads.modules.common.internal.log.LogEvent
import com.appodeal.ads.services.stack_analytics.StackAnalyticsService
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CollectEventContinuation(
    private val worker: EventWorker
) {

    suspend operator fun invoke(logEvent: LogEvent) {
        if (StackAnalyticsService.isLogEnabled) {
            Log.d("StackAnalytics", "Event [add] ")
        }
        // An event passes only when its level is at or below the worker's. For example, a worker
        // at "debug" (1) with an event at "verbose" (2) gives 1 < 2, so the event is dropped.
        if (LogLevel.parse(worker.logLevel).level < LogLevel.parse(logEvent.logLevel).level) return
        val sessionUuid = worker.dataProvider.appInfo.sessionUuid
        val payload = mapOf(
            "key" to logEvent.key,
            "event" to logEvent.event,
            "message" to (logEvent.message ?: ""),
            "log_level" to logEvent.logLevel,
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(Date()),
            "session_uuid" to (sessionUuid ?: ""),
            "session_uptime_m" to worker.dataProvider.appInfo.uptimeMono
        )

        val continuation = EventReportAction(
            worker = worker,
            params = payload
        )
        if (StackAnalyticsService.isLogEnabled) {
            Log.d("StackAnalytics", "Event [report] ")
        }
        // Launching instead of calling directly lets invoke return before the action or any report
        // finishes.
        worker.scope.launch {
            ReportEventContinuation(
                block = { continuation() },
                worker = worker
            )()
        }
    }
}
