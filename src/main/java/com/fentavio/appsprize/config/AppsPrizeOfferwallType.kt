/*
 * Selects which offer kinds an offerwall includes; ALL sets both hasTask and hasTime.
 */
package com.fentavio.appsprize.config

enum class AppsPrizeOfferwallType {
    ONLY_TIME,
    ONLY_TASK,
    ALL;

    internal val hasTask: Boolean
        get() = this == ONLY_TASK || this == ALL

    internal val hasTime: Boolean
        get() = this == ONLY_TIME || this == ALL
}
