package com.fentavio.appsprize.data.storage

/**
 * Turns a stored task event id into its text, for `joinToString(transform = ...)` when the
 * completed task ids are written to [TasksInfoStorage].
 */
internal object StringIdentityMapper {
    /**
     * Returns the id unchanged, so the joined text holds each id exactly as stored.
     */
    val instance: (String) -> CharSequence = { it }
}

/**
 * Turns a special task id into its text when the completed ids are written to
 * [SpecialTasksInfoStorage].
 */
internal object StringValueOfMapper {
    /**
     * Also returns the id unchanged.
     */
    val instance: (String) -> CharSequence = { it }
}

/**
 * Turns a daily quest id into its text when the claimed days are written to
 * [DailyRewardInfoStorage].
 */
internal object IdentityStringMapper {
    /**
     * Also returns the id unchanged.
     */
    val instance: (String) -> CharSequence = { it }
}
