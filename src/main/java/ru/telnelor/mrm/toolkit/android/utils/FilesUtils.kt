/*
 * Creates media and temporary files, resolves storage directories and wraps a file as an OkHttp
 * multipart part. The FileType enum supplies the extension for both file factories, and
 * getFileMultipart relies on getMimeType to take the part's content type from the path's
 * extension.
 */
package ru.telnelor.mrm.toolkit.android.utils

import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object FilesUtils {

    /**
     * Only builds the File object and never touches disk; the default name is a timestamp in
     * yyyyMMdd_HHmmss form plus a random number from 0 to 337, so two calls in the same second can
     * still collide.
     */
    fun createMediaFile(
        directory: File,
        type: FileType,
        name: String = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date()) + "_${Random().nextInt(338)}"
    ) =
        File(directory, "$name.${type.value}")

    @Throws(IOException::class)
    fun createTempMediaFile(context: Context, type: FileType, prefix: String = "temp_") =
        File.createTempFile(
            prefix, ".${type.value}",
            context.cacheDir
        )

    fun getExternalFilesDir(context: Context, type: String): File {
        return context.getExternalFilesDir(type)!!
    }

    fun getExternalPublicFilesDir(type: String): File {
        return Environment.getExternalStoragePublicDirectory(type)!!
    }

    fun isNotExternalStorageWritable() =
        Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()

    fun getFileMultipart(
        file: File,
        name: String = file.name,
        fileName: String = file.name
    ): MultipartBody.Part {
        // A null MIME type from an unknown or missing extension becomes a null MediaType, so the
        // part carries no content type.
        val mimeType: String? = getMimeType(file.path)
        val requestBody = RequestBody.create(
            mimeType?.let { MediaType.parse(it) },
            file
        )

        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    fun getMimeType(path: String): String? {
        // The lookup uses only the extension taken from the path; the file's contents are never
        // read.
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    enum class FileType(val value: String) {

        PHOTO("jpeg"),
        VIDEO("mp4")

    }
}
