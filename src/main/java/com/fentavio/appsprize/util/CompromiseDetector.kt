package com.fentavio.appsprize.util

import android.os.Build
import java.io.File

/**
 * Root detection for the device-integrity gate: a build signed with test keys, or a su binary or
 * root manager app in one of the usual places.
 */
object CompromiseDetector {

    fun isCompromised(): Boolean {
        // Build.TAGS can be null. The safe call treats that as no test keys.
        if (Build.TAGS?.contains("test-keys") == true) return true

        // One existing path is enough, and any stops at the first hit.
        return listOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su",
        ).any { File(it).exists() }
    }

}
