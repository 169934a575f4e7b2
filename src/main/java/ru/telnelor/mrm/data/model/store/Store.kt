/*
 * Gson model of a store, mapping JSON keys such as "idstore" and "namestore" onto readable
 * property names.
 */
package ru.telnelor.mrm.data.model.store

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, which gives a no-argument constructor, so keys missing from the
 * JSON keep these values.
 */
data class Store(
    @SerializedName("idstore") var id: Long = 0L,
    @SerializedName("format") var formatName: String = "",
    @SerializedName("city") var cityName: String = "",
    @SerializedName("shortadress") var shortAddress: String = "",
    @SerializedName("namestore") var name: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    @SerializedName("idfilial") var filialId: Long = 0,
    var deleted: Long = 0
)
