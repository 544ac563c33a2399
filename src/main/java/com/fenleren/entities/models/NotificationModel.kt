package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * isSeen is 1 once seen. notificationableType names what notificationableId points at, e.g.
 * "repair" or "order".
 */
data class NotificationModel(

    @SerializedName("title")
    val title: String?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("isSeen")
    val isSeen: Int,
    @SerializedName("notificationableType")
    val notificationableType: String?,
    @SerializedName("notificationableId")
    val notificationableId: String,

)
