/*
 * Assembles the request context sent with API calls from live device and locale data, package
 * info, config fields and stored session state. buildRequestContext calls buildUserProfile and
 * buildDeviceInfo, and buildDeviceInfo uses getLocale. buildUserProfile also reads two private
 * preference stores: a consent flag, and A/B test assignments kept per token and app and keyed by
 * user id.
 */
package com.fentavio.appsprize.data.managers.network

import android.content.Context
import android.os.Build
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.AcquisitionInfo
import com.fentavio.appsprize.data.entity.AppProperties
import com.fentavio.appsprize.data.entity.Device
import com.fentavio.appsprize.data.entity.DisplayInfo
import com.fentavio.appsprize.data.entity.OfferwallType
import com.fentavio.appsprize.data.entity.RequestContext
import com.fentavio.appsprize.data.entity.UserProperties
import com.fentavio.appsprize.data.storage.PreferencesSupplier
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils
import com.fentavio.appsprize.util.permissions.NotificationPermissions
import java.util.Locale

/**
 * Builds client context objects (user, device, app, acquisition, display)
 * for API requests.
 *
 * Gathers live device state, user settings, and stored state each time it's called.
 * No network calls — just reads current state and assembles the DTOs.
 */
internal object ClientInfoFactory {

    fun buildRequestContext(
        context: Context,
        config: AppsPrizeConfig,
        dataStorage: SessionState
    ): RequestContext {
        // Display options take the current values of the session flows, so they reflect the last
        // emission; a null version name is sent as an empty string.
        return RequestContext(
            userProperties = buildUserProfile(context, config),
            deviceProperties = buildDeviceInfo(context),
            appProperties = AppProperties(
                appBundleId = context.packageName,
                appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            ),
            appUserProperties = AcquisitionInfo(
                gender = config.gender,
                age = config.age,
                uaChannel = config.uaChannel,
                uaNetwork = config.uaNetwork,
                adPlacement = config.adPlacement,
                country = config.country,
                language = config.language,
            ),
            options = DisplayInfo(
                appSettings = dataStorage.displaySettingsFlow.value,
                offerwallOptions = dataStorage.offerwallOptionsFlow.value?.let {
                    // Only the type's name is sent, in lower case; null offerwall options leave
                    // this field null.
                    OfferwallType(it.type.name.lowercase())
                },
            ),
            requestTimestamp = System.currentTimeMillis(),
        )
    }

    fun buildDeviceInfo(context: Context): Device {
        val locale = getLocale(context)
        // Country comes from the locale, so a locale without a region gives an empty country.
        return Device(
            locale = locale.toString(),
            country = locale.country,
            make = Build.BRAND,
            model = Build.MODEL,
            os = mapOf(
                "name" to "ANDROID",
                "version" to Build.VERSION.RELEASE
            )
        )
    }

    fun buildUserProfile(context: Context, config: AppsPrizeConfig): UserProperties {
        val advertisingId = config.advertisingId
        val userId = config.userId
        val appId = AppIdProvider.getAppId(context)
        // This default stays when neither consent nor notifications are given; the three checks
        // below are mutually exclusive, so at most one replaces it.
        var userSegment = "user_segment_0"

        val permissionsPrefs by lazy(PreferencesSupplier(context,
            "apt-permissions", Context.MODE_PRIVATE))
        // A missing or non-Boolean value counts as no consent.
        val isConsentGiven = permissionsPrefs.all["apt_consent_permission"] as? Boolean ?: false

        val areNotificationsGiven = NotificationPermissions.isEnabled(context)

        if (!isConsentGiven && areNotificationsGiven) {
            userSegment = "user_segment_3" // opted in push but not consent
        }

        if (isConsentGiven && areNotificationsGiven) {
            userSegment = "user_segment_2" // opted in push and consent
        }

        if (isConsentGiven && !areNotificationsGiven) {
            userSegment = "user_segment_1" // opted in consent but not push
        }

        // --- AB Tests
        val abPreferenceName = HashUtils.md5Hex("${config.token}-${AppIdProvider.getAppId(context)}")
        // The store's file name embeds the MD5 hex of token and app id, so each token and app pair
        // gets its own store.
        val abPrefs by lazy(PreferencesSupplier(context, "apt-ab-sets-{id}".replace("{id}", abPreferenceName), Context.MODE_PRIVATE))
        val rawAbSets = abPrefs.all[config.userId] as? String

        val tests = mutableMapOf<String, String>()
        // The stored string is a slash-separated list of name-value pairs, e.g. "t1-a/t2-b" gives
        // {t1=a, t2=b}; a repeated name keeps its last value.
        rawAbSets?.split("/")
            ?.forEach { set ->
                val parts = set.split("-")
                // Pairs that don't split into exactly two parts, such as "t3-a-b" or "t4", are
                // skipped.
                if (parts.size == 2) {
                    tests[parts[0]] = parts[1]
                }
            }

        // An empty test map is sent as null rather than as an empty map.
        return UserProperties(
            advertisingId = advertisingId,
            userId = userId,
            deviceId = appId,
            userSegment = userSegment,
            abSets = tests.takeIf { it.isNotEmpty() }
        )
    }

    fun getLocale(context: Context): Locale {
        // Uses the first, highest-priority locale of the current configuration.
        return context.resources.configuration.locales[0]
    }
}
