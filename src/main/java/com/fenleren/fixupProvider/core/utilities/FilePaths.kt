/*
 * Turns a content Uri into a real File in the app's cache, for code that needs a path.
 */
package com.fenleren.fixupProvider.core.utilities

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

object FilePaths {
    /**
     * Picked content has no file path to upload from, so it is copied into the cache. Null when
     * the content cannot be read.
     */
    fun copyFileToPath(context: Context, uri: Uri): File? = try {
        // A null from openInputStream ends the chain with null. Each call creates a new, uniquely
        // named temp file with a .jpg suffix whatever the content is, and nothing here deletes it.
        context.contentResolver.openInputStream(uri)?.use { input ->
            File.createTempFile("picked", ".jpg", context.cacheDir).also { file ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    } catch (e: IOException) {
        null
    }
}
