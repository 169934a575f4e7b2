/*
 * Downloads the instruction PDF from the URL held in settings into the given cache directory, or
 * returns the cached copy when a download isn't forced and the file is already there. A new OkHttp
 * client with the configured connect timeout makes one blocking call, and the body is copied to
 * disk in 1 KB chunks while the coroutine is active.
 */
package ru.telnelor.mrm.feature.instruction

import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class InstructionInteractor(
    private val settingsRepository: SettingsRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), InstructionContract.Interactor {

    override suspend fun getPdf(cacheDir: File, shouldDownload: Boolean): File = coroutineScope {
        // The file is named after the URL's last path segment, so ".../docs/guide.pdf" gives
        // "guide.pdf" in cacheDir.
        val file = File(cacheDir, Uri.parse(settingsRepository.getInstructionUrl()).lastPathSegment)

        if (!shouldDownload && file.exists()) return@coroutineScope file

        val okhttp = OkHttpClient.Builder()
            .connectTimeout(settingsRepository.getRequestTimeout(), TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(settingsRepository.getInstructionUrl())
            .build()

        val response = okhttp.newCall(request).execute()
        val body = response.body()
        // A non-success status or a missing body closes the response and ends in MrmApiError.
        if (!response.isSuccessful || body == null) {
            response.close()
            throw MrmApiError("", "Couldn't download pdf file. Reason: ${response.body()}")
        }

        try {
            FileOutputStream(file).use { output ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream, which ends the loop.
                    var bytesRead = input.read(buffer)
                    // Stops copying as soon as the scope is cancelled
                    while (bytesRead != -1 && isActive) {
                        output.write(buffer, 0, bytesRead)
                        bytesRead = input.read(buffer)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while copying deletes the partly written file before rethrowing.
            file.delete()
            throw e
        }
        // After a cancellation the copy stops early, so the incomplete file is deleted, though its
        // File is still returned.
        if (!isActive) file.delete()
        file
    }

}
