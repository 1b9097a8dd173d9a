/*
 * Holds a named event with its occurrence time and renders both fields as text in a
 * PlaytimeEvent(name=…, occurredAt=…) form.
 */
package io.privonor.sdk

import io.privonor.core.net.StringBuilderFactory

data class PlaytimeEvent(val name: String, val occurredAt: Long) {
    override fun toString(): String {
        return StringBuilderFactory.create("PlaytimeEvent(")
            .append("name=")
            .append(name)
            .append(", occurredAt=")
            .append(occurredAt)
            .append(")")
            .toString()
    }
}
