/*
 * Glide factory mapping String models to InputStream data by returning a new EncryptedImageLoader
 * on each build; it ignores the multi-factory, and teardown has nothing to release.
 */
package ru.telnelor.mrm.toolkit.android.glide

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class EncryptedImageLoaderFactory : ModelLoaderFactory<String, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return EncryptedImageLoader()
    }

    override fun teardown() {}
}
