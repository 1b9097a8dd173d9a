package io.privonor.core.net

/**
 * Severity of an error report, written in lower case.
 */
enum class Level {
    DEBUG, INFO, WARNING, ERROR, FATAL;

    /**
     * For example, WARNING is written as warning. lowercase uses the root locale, so the output
     * does not depend on the device language.
     */
    override fun toString(): String = name.lowercase()
}
