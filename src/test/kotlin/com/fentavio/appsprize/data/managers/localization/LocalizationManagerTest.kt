package com.fentavio.appsprize.data.managers.localization

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class LocalizationManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun config(language: String?) =
        AppsPrizeConfig.Builder().setLanguage(language).build("token", "ad-id", "user")

    private fun inboxTitle(manager: LocalizationManager, language: String?) =
        manager.loadLocalization(config(language))?.strings?.get(AppTextKey.apt_nav_inbox.name)

    @Test
    @Config(qualifiers = "fr")
    fun configLanguageWinsOverDeviceAndUnknownFallsBackToEnglish() {
        val manager = LocalizationManager(context)
        assertEquals("Messages", inboxTitle(manager, null))
        assertEquals("Postfach", inboxTitle(manager, "de"))
        assertEquals("Caixa de entrada", inboxTitle(manager, "pt_br"))
        // "xx" has no file and reads English.
        assertEquals("Inbox", inboxTitle(manager, "xx"))
    }

    @Test
    fun fileThatFailsToLoadFallsBackToEnglish() {
        // the German file cannot be opened; everything else reads as usual
        val broken = object : ContextWrapper(context) {
            // Built from the real assets, metrics and configuration so every other raw resource
            // still opens.
            private val resources = object : Resources(
                context.assets, context.resources.displayMetrics, context.resources.configuration
            ) {
                override fun openRawResource(id: Int): InputStream {
                    // NotFoundException is what openRawResource throws for an id it cannot find.
                    if (id == R.raw.default_de) throw NotFoundException("default_de")
                    return super.openRawResource(id)
                }
            }

            override fun getResources(): Resources = resources
        }
        val manager = LocalizationManager(broken)
        // A file that cannot be opened loads as null and does not throw.
        assertNull(manager.loadLocalizationFromResource(R.raw.default_de))
        // When the asked-for language fails to load, English is used.
        assertEquals("Inbox", inboxTitle(manager, "de"))
    }

    @Test
    fun everyFileHasEveryKeyWithEnglishPlaceholders() {
        val manager = LocalizationManager(context)
        // Matches plain and positional format specifiers, such as %s, %d and %1$s.
        val placeholder = Regex("%(\\d+\\$)?[a-zA-Z]")
        val english = manager.loadLocalizationFromResource(R.raw.default_en)!!.strings
        // English is left out here because it is the reference the other files are checked
        // against.
        val files = mapOf(
            "de" to R.raw.default_de, "es" to R.raw.default_es, "fr" to R.raw.default_fr,
            "it" to R.raw.default_it, "pt_br" to R.raw.default_pt_br, "tr" to R.raw.default_tr,
            "ja" to R.raw.default_ja, "ko" to R.raw.default_ko, "ru" to R.raw.default_ru,
        )
        // English must hold every key, since the other languages fall back to it.
        assertTrue(AppTextKey.entries.all { !english[it.name].isNullOrBlank() })
        for ((language, file) in files) {
            val texts = manager.loadLocalizationFromResource(file)!!.strings
            for (key in AppTextKey.entries) {
                val text = texts[key.name]
                assertTrue("$language ${key.name}", !text.isNullOrBlank())
                // Placeholders are compared as ordered lists, so each translation must use the
                // same specifiers in the same order as English.
                assertEquals(
                    "$language ${key.name}",
                    placeholder.findAll(english.getValue(key.name)).map { it.value }.toList(),
                    placeholder.findAll(text!!).map { it.value }.toList()
                )
            }
        }
    }
}
