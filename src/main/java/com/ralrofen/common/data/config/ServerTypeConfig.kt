/*
 * Holds server-supplied option lists for profile attributes, mapped from JSON keys by Gson through
 * each SerializedName and by Moshi through property names. Every property defaults to an empty
 * list, so a freshly built instance holds no options in any category. Each category is filled
 * independently, with no shared state and no required call order.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * Each JSON key equals its property name except match_gender, which is why matchGender alone also
 * carries a Moshi Json name, so both libraries bind it. Since every constructor parameter has a
 * default, Kotlin also emits a no-argument constructor. perfectDataCategory is the only mutable
 * list and holds PerfectDataCategoryEntity instead of TypeEntity.
 */
data class ServerTypeConfig(
    @SerializedName("body")
    var body: List<TypeEntity> = listOf(),
    @SerializedName("drink")
    var drink: List<TypeEntity> = listOf(),
    @SerializedName("education")
    var education: List<TypeEntity> = listOf(),
    @SerializedName("ethnicity")
    var ethnicity: List<TypeEntity> = listOf(),
    @SerializedName("eyes")
    var eyes: List<TypeEntity> = listOf(),
    @SerializedName("favoriteMusic")
    var favoriteMusic: List<TypeEntity> = listOf(),
    @SerializedName("hair")
    var hair: List<TypeEntity> = listOf(),
    @SerializedName("haveChildren")
    var haveChildren: List<TypeEntity> = listOf(),
    @SerializedName("height")
    var height: List<TypeEntity> = listOf(),
    @SerializedName("hobby")
    var hobby: List<TypeEntity> = listOf(),
    @SerializedName("income")
    var income: List<TypeEntity> = listOf(),
    @SerializedName("language")
    var language: List<TypeEntity> = listOf(),
    @SerializedName("occupation")
    var occupation: List<TypeEntity> = listOf(),
    @SerializedName("personality")
    var personality: List<TypeEntity> = listOf(),
    @SerializedName("pet")
    var pet: List<TypeEntity> = listOf(),
    @SerializedName("religion")
    var religion: List<TypeEntity> = listOf(),
    @SerializedName("sign")
    var sign: List<TypeEntity> = listOf(),
    @SerializedName("smoke")
    var smoke: List<TypeEntity> = listOf(),
    @SerializedName("wantChildren")
    var wantChildren: List<TypeEntity> = listOf(),
    @SerializedName("gender")
    var gender: List<TypeEntity> = listOf(),
    @SerializedName("match_gender")
    @Json(name = "match_gender")
    var matchGender: List<TypeEntity> = listOf(),
    @SerializedName("distance")
    var distance: List<TypeEntity> = listOf(),
    @SerializedName("relationShip")
    var relationShip: List<TypeEntity> = listOf(),
    @SerializedName("marital")
    var marital: List<TypeEntity> = listOf(),
    @SerializedName("relation")
    var relation: List<TypeEntity> = listOf(),
    @SerializedName("perfectDataCategory")
    var perfectDataCategory: MutableList<PerfectDataCategoryEntity> = mutableListOf(),
    @SerializedName("disability")
    var disability: List<TypeEntity> = listOf(),
)
