/*
 * Copies a stream into the file, creating the file if it is missing and replacing its contents. A
 * null stream gives false, and so does any Exception, which is logged first.
 */
package ru.telnelor.mrm.toolkit.kotlin

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import ru.telnelor.mrm.toolkit.android.utils.Logger

fun File.write(inputStream: InputStream?, bufferSize: Int = 4096): Boolean {
    if (inputStream == null) return false
    return try {
        if (!exists()) createNewFile()
        // Closes only the output stream; the input stream stays open for the caller.
        FileOutputStream(this).use { inputStream.copyTo(it, bufferSize) }
        true
    } catch (e: Exception) {
        Logger.e("FileExt", e.toString(), e)
        false
    }
}
