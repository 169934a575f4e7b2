package ru.telnelor.mrm.toolkit.android.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the app's photo files (paths in res/xml/media_file_paths.xml) with the camera app, under
 * the authority "ru.telnelor.mrm.media.fileprovider"; a subclass of its own keeps it apart from
 * other FileProviders in the manifest.
 */
class MediaFileProvider : FileProvider() {

    companion object {
        /** A content:// uri for the file, readable and writable by the app it is given to. */
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            FileProvider.getUriForFile(context, authority, file)
    }
}
