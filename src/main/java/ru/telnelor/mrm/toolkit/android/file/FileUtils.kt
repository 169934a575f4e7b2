/*
 * Overwrites the receiver file with all bytes read from the stream, leaving the stream open, and
 * returns the same file.
 */
package ru.telnelor.mrm.toolkit.android.file

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun File.saveFromInputStream(stream: InputStream): File {
    FileOutputStream(this).use { outputStream ->
        stream.copyTo(outputStream)
    }
    return this
}
