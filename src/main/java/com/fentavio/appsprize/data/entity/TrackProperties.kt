package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with kotlinx.serialization under the snake_case names below. Every field is nullable
 * with a null default, so any subset of properties can be sent. Whether a null field is written
 * out as an explicit null or left out depends on the Json configuration's encodeDefaults setting.
 */
@Serializable
internal data class TrackProperties(
    @SerialName("all_campaign_ids")
    val allCampaignIds: List<Int>? = null,

    // Campaign ids.
    @SerialName("campaign_ids")
    val campaignIds: List<Int>? = null,

    // Section index.
    @SerialName("section_index")
    val sectionIndex: Int? = null,

    // Index position.
    @SerialName("index")
    val index: Int? = null,

    // Error message.
    @SerialName("error_message")
    val errorMessage: String? = null,

    // Main categories.
    @SerialName("main_category")
    val mainCategory: List<String>? = null,

    // Sub category.
    @SerialName("sub_category")
    val subCategory: String? = null,

    // Sort category of section.
    @SerialName("sort_category")
    val sortCategory: String? = null,

    // Task type.
    @SerialName("task_type")
    val taskType: String? = null,

    // Task sub type.
    @SerialName("sub_task_type")
    val subTaskType: String? = null,

    // Historic data.
    @SerialName("historic_data")
    val historicData: HistoricData? = null,

    @SerialName("claim_group_id")
    val claimGroupId: Int? = null
)
