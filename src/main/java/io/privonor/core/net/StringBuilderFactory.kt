package io.privonor.core.net

/**
 * Starts the builders that text representations are written with.
 */
object StringBuilderFactory {
    /**
     * The prefix is the builder's starting text. For example, create("a") followed by append("b")
     * gives ab.
     */
    fun create(prefix: String): StringBuilder = StringBuilder(prefix)
}
