/*
 * Looks up a format string by key in the current localization and fills it with arguments. It
 * returns an empty string when there is no localization, no entry or a formatting error, and it
 * logs errors. Floats are rendered with at most two decimals, dropping a .00 tail.
 */
package com.fentavio.appsprize.ui.util

import androidx.compose.runtime.Composable
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.ui.viewmodels.LocalLocalization
import com.fentavio.appsprize.util.MessageLog
import java.util.Locale

@Composable
internal fun localizedString(text: AppTextKey, vararg params: Any): String {
    var value = ""
    LocalLocalization.current?.let {
        try {
            val format = it.strings.get(text.name)
            if (format != null) {
                val args = params.map { p ->
                    when (p) {
                        is Float -> formatFloat(p)
                        is Int -> "$p"
                        else -> p
                    }
                }
                // Ints and floats arrive here as strings, so the format must accept them as
                // strings.
                value = java.lang.String.format(format, *args.toTypedArray())
            }
        } catch (ex: Exception) {
            MessageLog.logError("Local String: key=${text.name} failed: ${ex.message}")
            ex.printStackTrace()
        }
    }
    return value
}

fun formatFloat(value: Float): String {
    val temp = java.lang.String.format(Locale.ENGLISH, "%.2f", value)
    // 3.0 gives "3.00", then "3"; 2.5 stays "2.50".
    return if (temp.endsWith(".00")) {
        value.toInt().toString()
    } else {
        temp
    }
}
