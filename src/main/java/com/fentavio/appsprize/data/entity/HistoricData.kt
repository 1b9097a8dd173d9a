/*
 * Groups app stats entries into separate week and month lists for serialization.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class HistoricData(
    val week: List<AppStatsEntry>,
    val month: List<AppStatsEntry>
)
