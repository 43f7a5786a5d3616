/*
 * Builds a consent request from app, device, advertising and cached consent data and hands its
 * serialized bytes to FileLoader, which writes into a cached form.html and yields a consent state.
 * That state's CMP type picks the result. For UMP it asks Google's User Messaging Platform for a
 * consent update and waits for the answer. For None it returns the GDPR flag from the loaded
 * state. Everything runs on the IO dispatcher under a 20-second timeout, and every outcome is
 * wrapped in a Result.
 */
package com.appodeal.consent.networking

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.appodeal.ads.ext.asFailure
import com.appodeal.advertising.AdvertisingInfo
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.CacheEntries
import com.appodeal.consent.cache.ConsentStorage
import com.appodeal.consent.logger.ConsentLogger
import com.appodeal.consent.ump.UmpConsentErrorListener
import com.appodeal.consent.ump.UmpConsentInfoListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.io.File
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

class LoadConsentInfoUseCase() {
    /**
     * Returns Result.failure(ConsentManagerError.Timeout) when the block takes too long, because
     * withTimeoutOrNull then yields null. The inner block builds its own Result, so both success
     * and loader failure pass through unchanged.
     */
    internal suspend operator fun invoke(
        parameters: ConsentUpdateRequestParameters,
        storage: ConsentStorage
    ): Result<ConsentInformation> {
        // runCatching turns any thrown exception into a failure. getOrElse then unwraps the outer
        // Result, so the caller sees one Result rather than a nested one.
        return runCatching {
            withContext(Dispatchers.IO) {
                // The limit is 20000 ms and covers the request build, the file load and the UMP
                // wait together.
                withTimeoutOrNull(20000) {
                    val bytes = fetchConsentInfo(parameters, storage).toBytes()
                    val consentDirectory = parameters.activity.cacheDir.resolve("stack_consent_dir")
                    val templateFile = File(consentDirectory, "form.html")
                    // An old form.html is removed so the loader writes a fresh one. When the file
                    // is absent, the directory is created in case it does not exist yet.
                    if (templateFile.exists()) {
                        templateFile.delete()
                    } else {
                        consentDirectory.mkdirs()
                    }

                    // The loader gets a JSON content-type header and an empty second list. Its
                    // Result is unwrapped here.
                    val consentState =
                        FileLoader(
                            mapOf("Content-Type" to listOf("application/json; charset=UTF-8")),
                            emptyList()
                        ).load(
                            bytes,
                            templateFile
                        ).getOrElse {
                            // The labelled return leaves the timeout block with a non-null
                            // failure, so a loader error is reported as itself and not as a
                            // Timeout.
                            return@withTimeoutOrNull Result.failure(it)
                        }

                    ConsentLogger.log("[FileLoader] response: $consentState", null)
                    return@withTimeoutOrNull Result.success(
                        when (consentState.cmpType) {
                            CmpType.Ump -> {
                                ConsentLogger.log("[UMP] requestConsentInfoUpdate", null)

                                val activity = parameters.activity
                                // A missing under-age flag is sent to UMP as false.
                                val tag = parameters.tagForUnderAgeOfConsent ?: false
                                val paramsBuilder = ConsentRequestParameters.Builder().apply {
                                    setTagForUnderAgeOfConsent(tag)
                                }
                                val consentInformation =
                                    UserMessagingPlatform.getConsentInformation(activity.applicationContext)

                                // Suspends until one of the two UMP listeners resumes the
                                // continuation. The wait is cancellable, so the outer timeout ends it.
                                ConsentInformation.Ump(
                                    suspendCancellableCoroutine { continuation ->
                                        consentInformation.requestConsentInfoUpdate(
                                            activity,
                                            paramsBuilder.build(),
                                            UmpConsentInfoListener(
                                                continuation,
                                                consentInformation
                                            ),
                                            UmpConsentErrorListener(continuation)
                                        )
                                    }
                                )
                            }

                            // No CMP is needed. The saved file path is logged, and consentData
                            // becomes gdprApplicable.
                            CmpType.None -> ConsentLogger.log("[PrivacyFile] saved: ${templateFile.absolutePath}", null).let {
                                ConsentInformation.None(gdprApplicable = consentState.consentData)
                            }
                        }
                    )
                } ?: asFailure(ConsentManagerError.Timeout)
            }
        }.getOrElse { Result.failure(it) }
    }

    /**
     * Collects every field of the request. It must run before serialization because it also
     * prepares and reads the consent cache.
     */
    private suspend fun fetchConsentInfo(
        parameters: ConsentUpdateRequestParameters,
        storage: ConsentStorage
    ): ConsentRequestResult {
        val context = parameters.activity

        val packageName = context.packageName
        // Uses the deprecated getPackageInfo overload with flags 0. Only versionName is read.
        val packageVersion = @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

        val adId = AdvertisingInfo.getAdvertisingProfile(context)
        val advertisingId = adId.id
        val limitAdTracking = adId.isLimitAdTrackingEnabled

        // Estimates the screen diagonal in inches as pixels divided by dpi on each axis. For
        // example, 1080×2400 px at 400 dpi gives 2.7×6.0 in, a diagonal of about 6.58, so PHONE.
        // Anything over 7 inches is TABLET.
        val deviceType = run {
            val realSize = Point()
            val metrics = DisplayMetrics()
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            display.getRealSize(realSize)
            display.getMetrics(metrics)
            val width = realSize.x / metrics.xdpi
            val height = realSize.y / metrics.ydpi


            if (sqrt(width.pow(2) + height.pow(2)) > 7f) "TABLET" else "PHONE"
        }

        val locale = Locale.getDefault().toString()
        // No private key is sent from this path; the field is always null.
        val privateKey = null

        // Physical pixel size of the whole display, taken from getRealSize, so system bars are
        // included.
        val (screenWidth, screenHeight) = run {
            val realSize = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealSize(realSize)
            realSize.x to realSize.y
        }

        // Sends DisplayMetrics.density, the scale factor relative to 160 dpi. A 320 dpi screen
        // gives 2.0.
        val dpi = (context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .let {
                val metrics = DisplayMetrics()
                it.defaultDisplay.getMetrics(metrics)
                metrics
            }.density
        val model = Build.MODEL
        val make = Build.MANUFACTURER
        val osv = Build.VERSION.RELEASE
        val userInterfaceStyle = when {
            // Only the night bits of uiMode are compared, so an undefined night mode counts as
            // LIGHT.
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES -> "DARK"
            else -> "LIGHT"
        }
        val os = "Android"

        // The cache has to be prepared before any entry is read below.
        storage.prepareCache(context.applicationContext)

        val dataJson = JSONObject()
        // For each cache entry the primary JSON is tried, then the fallback. Entries with neither
        // are left out of the data object, so it may be empty.
        CacheEntries.entries.value.forEach { entry ->
            var data = storage.loadEntryJson(entry)
            if (data == null) {
                data = storage.loadEntryJsonFallback(entry)
            }
            if (data != null) {
                dataJson.put(entry.key, data)
            }
        }
        // Combines the key, device, SDK and cached data blocks. The raw nullable under-age flag is
        // passed as is.
        return ConsentRequestResult(
            key = ConsentRequestResult.ConsentRequestKey(
                key = parameters.key,
                packageName = packageName,
                packageVersion = packageVersion,
            ),
            deviceInfo = ConsentRequestResult.ConsentRequestDeviceInfo(
                advertisingId = advertisingId,
                limitAdTracking = limitAdTracking,
                deviceType = deviceType,
                locale = locale,
                privateKey = privateKey,
                width = screenWidth,
                height = screenHeight,
                dpi = dpi,
                manufacturer = make,
                model = model,
                os = os,
                osVersion = osv,
                userInterfaceStyle = userInterfaceStyle
            ),
            sdk = ConsentRequestResult.ConsentRequestSdkInfo(
                sdk = parameters.sdk,
                version = parameters.sdkVersion,
            ),
            data = dataJson,
            tagForUnderAgeConsent = parameters.tagForUnderAgeOfConsent
        )
    }
}
