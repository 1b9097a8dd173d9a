/*
 * Converts ActivityEventType values to and from their integer codes, serializing the enum as a
 * bare number through its own companion serializer instead of by constant name.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ActivityEventType.Companion::class)
internal enum class ActivityEventType(val code: Int) {
    None(0), // Fallback for unknown codes
    Resumed(1),
    Paused(2);

    companion object : KSerializer<ActivityEventType> {
        /**
         * The descriptor is declared as a primitive INT, so formats write a plain number with no
         * object wrapper.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ActivityEventType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): ActivityEventType {
            val value = decoder.decodeInt()
            // Decoding is lenient: an unknown code, such as 5, becomes None instead of throwing,
            // and serializing that value later writes 0.
            return values().find { it.code == value } ?: None
        }

        override fun serialize(encoder: Encoder, value: ActivityEventType) {
            encoder.encodeInt(value.code)
        }
    }
}
