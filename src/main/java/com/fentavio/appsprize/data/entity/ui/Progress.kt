/*
 * Pairs a current amount with the amount needed to complete, both as Float.
 */
package com.fentavio.appsprize.data.entity.ui

internal class Progress(
    val current: Float,
    val complete: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Progress) return false

        // compareTo rather than == makes NaN equal NaN and 0.0 differ from -0.0, which agrees with
        // Float.hashCode below.
        if (current.compareTo(other.current) != 0) return false
        return complete.compareTo(other.complete) == 0
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = 31 * result + complete.hashCode()
        return result
    }

    override fun toString(): String {
        return "Progress(current=$current, complete=$complete)"
    }
}
