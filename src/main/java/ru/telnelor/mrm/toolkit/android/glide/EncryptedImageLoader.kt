package ru.telnelor.mrm.toolkit.android.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Loads a photo stored by the app from its file path (the model) as a stream. The app defines no
 * cipher for its photo files, so the stream is handed on as it is stored.
 */
class EncryptedImageLoader : ModelLoader<String, InputStream> {

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), FileFetcher(File(model)))

    /** Only paths of existing files; urls and other strings are left to Glide's own loaders. */
    override fun handles(model: String): Boolean = File(model).isFile

    private class FileFetcher(private val file: File) : DataFetcher<InputStream> {

        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                callback.onDataReady(FileInputStream(file).also { stream = it })
            } catch (e: IOException) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            try {
                stream?.close()
            } catch (ignored: IOException) {
            }
        }

        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
