/*
 * Posts a batch of stack events as one JSON body to a fixed url. An "appodeal" object describing
 * the SDK, app, device and session is added from the data provider. The work runs on the IO
 * dispatcher and is bounded by a 20 s coroutine timeout. Expiry becomes a failed Result carrying
 * HttpError.TimeoutError rather than a null. A response body is parsed as a UTF-8 JSON object, and
 * a null body gives a successful null.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.jsonArray
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.HttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

private typealias RequestResult = Result<JSONObject?>

internal class Request(
    private val url: String,
    private val dataProvider: RequestDataProvider,
) {

    private val method = HttpClient.Method.POST
    private val json = HttpClient.Json
    // The same 20000 ms limit goes to both the coroutine timeout and the HTTP client, so either
    // can end the call first.
    private val timeoutMs = 20000L

    suspend fun send(events: List<StackEvent>): RequestResult {
        return withContext(Dispatchers.IO) {
            // withTimeoutOrNull yields null on expiry, and the elvis below maps that null to a
            // failure.
            withTimeoutOrNull(timeoutMs) {
                json.enqueue(
                    method = method,
                    url = url,
                    body = jsonObject {
                        hasArray("events", jsonArray {
                            // Each event contributes its payload converted with toJson, in list
                            // order.
                            putValues(events.map { it.payload.toJson() })
                        })
                        hasObject("appodeal", jsonObject {
                            hasValue("sdk", dataProvider.appInfo.sdkVersion)
                            hasValue("app_key", dataProvider.appInfo.sdkKey)
                            hasValue("ifa", dataProvider.deviceInfo.ifa)
                            hasValue("adidg", dataProvider.deviceInfo.wasAdIdGenerated())
                            hasValue("timestamp", dataProvider.timeProvider.timeStamp)
                            hasValue("framework", dataProvider.appInfo.frameworkName)
                            hasValue("framework_version", dataProvider.appInfo.frameworkVersion)
                            hasValue("plugin_version", dataProvider.appInfo.pluginVersion)
                            hasValue("segment_id", dataProvider.appInfo.segmentId)
                            hasValue("session_uuid", dataProvider.appInfo.sessionUuid)
                            // Both uptime and uptimeMono are sent, and uptimeMono matches the
                            // per-event session_uptime_m.
                            hasValue("session_uptime", dataProvider.appInfo.uptime)
                            hasValue("session_uptime_m", dataProvider.appInfo.uptimeMono)
                            hasObject("token", dataProvider.deviceInfo.cachedToken)
                            hasObject("ext", dataProvider.deviceInfo.extraData)
                            // Package name and version values are read through the context on
                            // every send.
                            hasValue("package", dataProvider.appInfo.getPackageName(dataProvider.context))
                            hasValue("package_version", dataProvider.appInfo.getVersionName(dataProvider.context))
                            hasValue("package_code", dataProvider.appInfo.getVersionCode(dataProvider.context))
                        })
                    }.toString().toByteArray(Charsets.UTF_8),
                    parser = { _, response ->
                        response?.let { JSONObject(String(it, Charsets.UTF_8)) }
                    },
                    timeoutMs = timeoutMs,
                )
            } ?: HttpError.TimeoutError.asFailure()
        }
    }
}
