/*
 * Picks a bundled JSON text resource by language code, decodes it into BalanceInfo and falls back
 * to the English file when the chosen one can't be loaded. The language comes from the config if
 * it is set, otherwise from the device locale. Every load goes through
 * loadLocalizationFromResource, which turns any failure into a logged null.
 */
package com.fentavio.appsprize.data.managers.localization

import android.content.Context
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.managers.network.ClientInfoFactory
import com.fentavio.appsprize.data.storage.LocalizationPreferencesStorage
import com.fentavio.appsprize.data.storage.LocalizationStorage
import com.fentavio.appsprize.util.MessageLog
import kotlinx.serialization.json.Json

internal class LocalizationManager(
    private val context: Context
) {
    private val storage by lazy { LocalizationPreferencesStorage(context) }
    private val cache by lazy { LocalizationStorage(context) }
    /**
     * Lets the resource JSON carry keys that BalanceInfo doesn't declare without failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val defaultLocalization: BalanceInfo? by lazy {
        loadLocalizationFromResource(R.raw.default_en)
    }

    fun loadLocalization(config: AppsPrizeConfig): BalanceInfo? {
        val languageCode =
            config.language ?: ClientInfoFactory.getLocale(context).language

        // Matching is exact, so a code missing from this list, such as "pt", maps to English.
        val resId = when (languageCode) {
            "en" -> R.raw.default_en
            "de" -> R.raw.default_de
            "es" -> R.raw.default_es
            "fr" -> R.raw.default_fr
            "it" -> R.raw.default_it
            "pt_br" -> R.raw.default_pt_br
            "tr" -> R.raw.default_tr
            "ja" -> R.raw.default_ja
            "ko" -> R.raw.default_ko
            "ru" -> R.raw.default_ru
            else -> R.raw.default_en
        }

        // If English was the chosen file and it fails, the fallback parses that same file again
        // and the result is null.
        return loadLocalizationFromResource(resId) ?: defaultLocalization
    }

    fun loadLocalizationFromResource(resId: Int): BalanceInfo? {
        return try {
            val jsonText = context.resources
                .openRawResource(resId)
                .bufferedReader()
                .use { it.readText() }
            json.decodeFromString(BalanceInfo.serializer(), jsonText)
        } catch (e: Exception) {
            MessageLog.logError("Localization load failed: ${e.message}")
            null
        }
    }
}
