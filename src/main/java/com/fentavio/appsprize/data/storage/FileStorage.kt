/*
 * Saves strings to private files in the app's files directory and reads each one back once,
 * deleting the file after a successful read.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import java.io.File

internal open class FileStorage(protected val context: Context) {
    companion object {
        fun readFile(storage: FileStorage, fileName: String): String? {
            // A missing file and any read error both yield null, and after an error the file stays
            // in place.
            return if (File(storage.context.filesDir, fileName).exists()) try {
                storage.context.openFileInput(fileName).use { stream ->
                    stream.reader().readText()
                }.also {
                    // Remove the file once it has been read
                    File(storage.context.filesDir, fileName).delete()
                }
            } catch (e: Exception) {
                null
            } else null
        }
    }

    fun writeFile(fileName: String, data: String): Boolean {
        return try {
            // MODE_PRIVATE replaces any earlier content instead of appending to it.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(data.toByteArray())
                it.flush()
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
