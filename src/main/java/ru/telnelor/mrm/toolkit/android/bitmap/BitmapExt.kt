/*
 * Extension helpers that decode an image file, downsampled by a power-of-two factor, and encode a
 * bitmap as JPEG bytes in memory.
 */
package ru.telnelor.mrm.toolkit.android.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Загрузить изображение в заданном размере
 */
fun File.getResizedBitmap(maxWidth: Int, maxHeight: Int): Bitmap {
    return BitmapFactory.Options().apply {
        // The first pass reads only the image dimensions into outWidth and outHeight.
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, this)

        inJustDecodeBounds = false

        inSampleSize = 1

        // For example, 4000x3000 with limits 1000x1000 stops at 4 and gives about 1000x750.
        while (outWidth / inSampleSize >= maxWidth && outHeight / inSampleSize >= maxHeight) {
            inSampleSize *= 2
        }
    }.let {
        BitmapFactory.decodeFile(path, it)
    }
}

fun Bitmap.getCompressedStream(quality: Int): ByteArrayOutputStream {
    return ByteArrayOutputStream().also {
        compress(Bitmap.CompressFormat.JPEG, quality, it)
    }
}
