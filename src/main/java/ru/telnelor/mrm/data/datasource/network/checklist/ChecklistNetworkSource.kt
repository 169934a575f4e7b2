/*
 * Declares the checklist calls, each posting to the same api.php path and awaited through a
 * Deferred. Nothing in the path tells the calls apart, so only the body and the reply type parsed
 * into MrmJsonResponse differ. Loading calls bring back questions, checklists and command lists;
 * two calls send results back and get a Boolean.
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer

interface ChecklistNetworkSource {

    /**
     * The reply bundles questions, their types and their blocks into one QuestionsResponse.
     */
    @POST("api.php")
    fun getAllQuestions(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<QuestionsResponse>>

    @POST("api.php")
    fun getAllChecklist(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ChecklistResponse>>

    @POST("api.php")
    fun getCommands(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<ComplementaryCommand>>>

    @POST("api.php")
    fun getAnswersCommands(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<AnswersCommand>>>

    @POST("api.php")
    fun getDirectorAnswers(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<DirectorAnswer>>>

    /**
     * Each list item describes one command with its store, text, status and deadline, as mapped in
     * ChecklistStoreCommandsResponse.
     */
    @POST("api.php")
    fun getLastStoresCommands(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<ChecklistStoreCommandsResponse>>>

    /**
     * Returns only a Boolean, so no server-side data comes back with the send.
     */
    @POST("api.php")
    fun sendAnswersAndCommands(
        @Body request: JsonObject
    ): Deferred<MrmJsonResponse<Boolean>>

    /**
     * Multipart upload: the JsonObject goes as a part named "json". The file part carries its own
     * name inside MultipartBody.Part, which is why its annotation has none.
     */
    @POST("api.php")
    @Multipart
    fun sendPhoto(
        @Part("json") json: JsonObject,
        @Part file: MultipartBody.Part
    ): Deferred<MrmJsonResponse<Boolean>>
}
