/*
 * Holds step counts and point figures for one task's progress.
 */
package com.fentavio.appsprize.data.entity.ui

data class TaskProgress(
    val current: Long,
    val total: Long,
    val currentPoints: Float,
    val previousPoints: Float,
    val totalPoints: Float,
)
