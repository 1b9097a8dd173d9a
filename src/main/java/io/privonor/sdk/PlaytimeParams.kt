package io.privonor.sdk

/**
 * Extra values that the host sends with a request, as query parameters.
 */
class PlaytimeParams(@JvmField val values: Map<String, String>) {

    companion object {
        @JvmField
        val EMPTY: PlaytimeParams = PlaytimeParams(emptyMap())
    }
}
