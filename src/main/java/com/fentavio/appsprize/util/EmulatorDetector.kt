package com.fentavio.appsprize.util

import android.os.Build
import java.io.File

object EmulatorDetector {

    fun isEmulator(): Boolean {
        // Check for common emulator properties
        val osArch = System.getProperty("os.arch")
        // A null architecture compares false here. An x86 or i386 architecture alone returns true,
        // even on a physical device.
        if (osArch.equals("x86", ignoreCase = true) || osArch.equals("i386", ignoreCase = true)) {
            return true
        }

        // Check for common emulator hardware names
        val hardware = System.getProperty("ro.hardware")
        // Any one of the listed substrings anywhere in the hardware name is enough to return true.
        if (hardware != null && (
                hardware.contains("goldfish") ||
                hardware.contains("ranchu") ||
                hardware.contains("memu") ||
                hardware.contains("vbox86") ||
                hardware.contains("andy")
            )) {
            return true
        }

        val qemu = System.getProperty("ro.kernel.qemu")
        if (qemu == "1") {
            return true
        }

        // Check for common emulator files
        var filesExist = listOf(
            "/init.goldfish.rc",
            "/ueventd.goldfish.rc",
            "/system/bin/memu",
            "/system/bin/ld",
            "/system/bin/nox",
            "/system/bin/andy",
            "/system/bin/genymotion",
            "/system/bin/blueStacks",
        ).any { File(it).exists() }

        // any stops at the first path that exists, so at most one check is made past the first
        // match.
        if (filesExist) {
            return true
        }

        // Check for common emulator build properties
        if (Build.FINGERPRINT.startsWith("generic")) return true
        if (Build.MODEL.contains("Emulator")) return true
        if (Build.PRODUCT.contains("sdk")) return true
        if (Build.MANUFACTURER.contains("Genymotion")) return true
        if (Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu") return true
        // Brand and device must both start with "generic"; either one alone does not match.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return true

        // Reached only when every check above finds no match; the checks run in order and the
        // first match returns true.
        return false
    }

}
