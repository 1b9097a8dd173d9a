package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils
import com.fentavio.appsprize.util.MessageLog
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File

internal class LocalCampaignsStorage(context: Context, private val token: String) :
    FileStorage(context) {

    //Json
    private val json: Json by lazy { Json { ignoreUnknownKeys = true } }

    //Device id
    private val deviceId: String by lazy { AppIdProvider.getAppId(context) }

    //Storage key
    private val storageKey: String by lazy { "apt-local-campaigns-${HashUtils.md5Hex("$token-$deviceId")}" }

    /**
     * Serializes the response and writes it under the per token and app id key; a serialization
     * failure is logged and nothing is written.
     */
    fun saveCampaigns(data: CampaignsResponse) {
        try {
            json.encodeToString(data)
        } catch (e: Exception) {
            MessageLog.logError("AppCampaignsData-Serialization exception: " + e.localizedMessage)
            // Null here skips the write below, so an older file stays untouched.
            null
        }?.let {
            writeFile(storageKey, it)
        }
    }

    /**
     * Reads the saved response back; null when nothing is saved or it does not decode. Unlike
     * [FileStorage.readFile] this keeps the file, since the campaigns are read on every access.
     */
    fun getCampaigns(): CampaignsResponse? = try {
        File(context.filesDir, storageKey).takeIf { it.exists() }
            ?.let { json.decodeFromString<CampaignsResponse>(it.readText()) }
    } catch (e: Exception) {
        MessageLog.logError("AppCampaignsData-Deserialization exception: " + e.localizedMessage)
        null
    }
}
