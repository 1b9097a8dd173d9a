package com.fentavio.appsprize.data.managers.localization

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.R
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.BalanceInfo
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LocalizationFilesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    // decoded as LocalizationManager decodes them
    private fun load(file: Int): Map<String, String> = Json { ignoreUnknownKeys = true }.decodeFromString(
        BalanceInfo.serializer(),
        context.resources.openRawResource(file).bufferedReader().use { it.readText() }
    ).strings

    @Test
    fun everyFileHasEveryKeyWithEnglishPlaceholders() {
        val placeholder = Regex("%(\\d+\\$)?[a-zA-Z]")
        val english = load(R.raw.default_en)
        val files = mapOf(
            "de" to R.raw.default_de, "es" to R.raw.default_es, "fr" to R.raw.default_fr,
            "it" to R.raw.default_it, "pt_br" to R.raw.default_pt_br, "tr" to R.raw.default_tr,
            "ja" to R.raw.default_ja, "ko" to R.raw.default_ko, "ru" to R.raw.default_ru,
        )
        assertTrue(AppTextKey.entries.all { !english[it.name].isNullOrBlank() })
        for ((language, file) in files) {
            val texts = load(file)
            for (key in AppTextKey.entries) {
                val text = texts[key.name]
                assertTrue("$language ${key.name}", !text.isNullOrBlank())
                assertEquals(
                    "$language ${key.name}",
                    placeholder.findAll(english.getValue(key.name)).map { it.value }.toList(),
                    placeholder.findAll(text!!).map { it.value }.toList()
                )
            }
        }
    }
}
