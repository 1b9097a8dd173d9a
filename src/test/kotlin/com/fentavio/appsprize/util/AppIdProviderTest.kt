package com.fentavio.appsprize.util

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppIdProviderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun installIdIsCreatedOnceAndKept() {
        val first = AppIdProvider.getAppId(context)
        // The id is Base64 of text that starts with "apt-".
        assertTrue(String(Base64.decode(first, Base64.NO_WRAP)).startsWith("apt-"))
        assertEquals(first, AppIdProvider.getAppId(context))

        // cleared app data gives a new id
        context.getSharedPreferences("apt-id", Context.MODE_PRIVATE).edit().clear().commit()
        // The id lives in the "apt-id" preferences. commit writes synchronously, so this call
        // finds them empty and makes a new id.
        assertNotEquals(first, AppIdProvider.getAppId(context))
    }

    @Test
    fun md5KeepsLeadingZerosOnlyWhenPadded() {
        // md5("15") = 9bf31c7ff062936a96d3c8bd1f8f2ff3, md5("jk8ssl") starts with 0000
        assertEquals("9bf31c7ff062936a96d3c8bd1f8f2ff3", HashUtils.md5Hex("15"))
        assertEquals(32, HashUtils.md5Hex("jk8ssl").length)
        // The padded form is always 32 characters. For "jk8ssl", the unpadded one is at least four
        // shorter, since its leading zeros are dropped.
        assertEquals(HashUtils.md5Hex("jk8ssl").trimStart('0'), HashUtils.md5Unpadded("jk8ssl"))
    }
}
