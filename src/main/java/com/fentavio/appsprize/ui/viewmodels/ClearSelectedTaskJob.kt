package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for clearing the currently selected task.
 */
internal suspend fun OfferwallViewModel.clearSelectedTask() {
    // Setting null closes whatever UI is showing the selected task.
    selectedTask.value = null
}
