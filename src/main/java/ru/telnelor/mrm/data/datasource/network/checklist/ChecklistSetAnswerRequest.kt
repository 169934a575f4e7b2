/*
 * Holds the body for sending one finished checklist for a store: timings, start and close
 * coordinates with accuracy, location reason codes, the answers and extra commands. Each
 * constructor argument is copied into a property with its own SerializedName, so the JSON keys are
 * set here and not by the Kotlin names.
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import com.google.gson.annotations.SerializedName
import ru.telnelor.mrm.data.model.checklist.AnswerWithCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand

/**
 * The constructor takes answers as AnswerWithCommand, while the stored answers property holds
 * AnswersRequest objects built from them.
 */
class ChecklistSetAnswerRequest(
    idStore: Long,
    idChecklist: Long,
    startTime: Long,
    firstAnswerTime: Long,
    finishTime: Long,
    startLat: Double,
    startLong: Double,
    closeLat: Double,
    closeLong: Double,
    locationAccuracy: Float,
    timeLastCoordinate: Long,
    reasonCodeOfWrongLocationStart: Int,
    reasonCodeOfWrongLocationClose: Int,
    locationFromDb: Boolean,
    answers: List<AnswerWithCommand>,
    commands: List<ComplementaryCommand>
){

    @SerializedName("idstore")
     val idStore: Long = idStore
    @SerializedName("idchecklist")
     val idChecklist: Long = idChecklist
    @SerializedName("starttime")
     val startTime: Long = startTime
    @SerializedName("firstAnswerTime")
     val firstAnswerTime: Long = firstAnswerTime
    @SerializedName("finishtime")
     val finishTime: Long = finishTime
    @SerializedName("startlat")
    val startLat: Double = startLat
    /**
     * The wire keys differ from the property names here: startLong is written as "startlongt" and
     * closeLong as "closelongt".
     */
    @SerializedName("startlongt")
     val startLong: Double = startLong
    @SerializedName("closelat")
     val closeLat: Double = closeLat
    @SerializedName("closelongt")
     val closeLong: Double = closeLong
    @SerializedName("locationAccuracy")
    val locationAccuracy: Float = locationAccuracy
    @SerializedName("timeLastCoordinate")
    val timeLastCoordinate: Long = timeLastCoordinate
    /**
     * Two separate codes, one for the start point and one for the close point, sent as plain Ints.
     */
    @SerializedName("wronglocationcode_start")
     val reasonCodeOfWrongLocationStart: Int = reasonCodeOfWrongLocationStart
    @SerializedName("wronglocationcode_close")
     val reasonCodeOfWrongLocationClose: Int = reasonCodeOfWrongLocationClose
    @SerializedName("locationFromDb")
     val locationFromDb: Boolean = locationFromDb
    /**
     * Commands are passed through as ComplementaryCommand objects and serialized as they are under
     * "add_command".
     */
    @SerializedName("add_command")
     val commands: List<ComplementaryCommand> = commands

    /**
     * map builds a new list once, at construction, so adding to the caller's list afterwards does
     * not change what is sent.
     */
    @SerializedName("answers")
     val answers: List<AnswersRequest> = answers.map { AnswersRequest(it) }
}
