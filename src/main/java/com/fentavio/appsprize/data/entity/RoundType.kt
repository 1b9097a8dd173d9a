/*
 * Rounding mode that is read and written as a plain string through a custom serializer kept in the
 * companion object.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = RoundType.RoundTypeSerializer::class)
internal enum class RoundType(val label: String) {
    Decimal("DECIMAL"),
    Ceil("CEIL");

    companion object RoundTypeSerializer : KSerializer<RoundType> {
        /**
         * A primitive string kind makes formats encode the value as a bare string rather than an
         * object.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RewardType", PrimitiveKind.STRING)

        // Anything other than "DECIMAL" is read as Ceil.
        override fun deserialize(decoder: Decoder): RoundType =
            when (decoder.decodeString()) {
                "DECIMAL" -> Decimal
                "CEIL" -> Ceil
                else -> Ceil
            }

        /**
         * Writes the label, so Ceil encodes as "CEIL" and decodes back to Ceil.
         */
        override fun serialize(encoder: Encoder, value: RoundType) {
            encoder.encodeString(value.label)
        }
    }
}
