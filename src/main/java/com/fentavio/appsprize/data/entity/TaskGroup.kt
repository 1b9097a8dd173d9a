/*
 * Holds a campaign's tracked event names and per-event progress counts, read from snake_case JSON
 * keys; absent lists stay null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal data class TaskGroup(
    @SerialName("campaign_id")
    val id: Int,
    @SerialName("event_names")
    val eventNames: List<String>? = null,
    @SerialName("event_progress")
    val eventProgress: List<TaskProgress>? = null
) {
    /**
     * An entry with no count decodes with progress zero.
     */
    @Serializable
    internal data class TaskProgress(
        @SerialName("event_name")
        val id: String,
        @SerialName("count")
        val progress: Long = 0L
    )
}
