package com.fentavio.appsprize.util

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Hex-encodes MD5 and SHA-256 digests of UTF-8 strings by reading each digest as a positive
 * BigInteger.
 */
object HashUtils {

    fun md5Hex(id: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(id.toByteArray(Charsets.UTF_8))
        val hash = BigInteger(1, digest)
        // Padding restores leading zeros that BigInteger drops, so the output is always 32
        // characters.
        return hash.toString(16).padStart(32, '0')
    }

    fun md5Unpadded(id: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(id.toByteArray(Charsets.UTF_8))
        val hash = BigInteger(1, digest)
        // Without padding, a first digest byte of 0x0f yields 31 characters.
        return hash.toString(16)
    }

    fun sha256Hex(id: String): String {
        val md: MessageDigest = MessageDigest.getInstance("SHA-256")
        val digest: ByteArray = md.digest(id.toByteArray(Charsets.UTF_8))
        val bigInteger = BigInteger(1, digest)
        // Also unpadded, so the result can be shorter than 64 characters.
        return bigInteger.toString(16)
    }

}
