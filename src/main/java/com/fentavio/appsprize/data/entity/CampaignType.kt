/*
 * Maps campaign kinds to and from their wire strings. The enum's companion object is its custom
 * kotlinx serializer: it writes each constant's value and reads one back by matching the decoded
 * string.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = CampaignType.CampaignTypeSerializer::class)
internal enum class CampaignType(val value: String) {

    Play("PLAY"),

    Task("TASK");

    internal companion object CampaignTypeSerializer : KSerializer<CampaignType> {

        /**
         * Declared as a primitive string, so a campaign type is encoded as a bare string rather
         * than as an object.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CampaignType", PrimitiveKind.STRING)

        // Unknown values fall back to Play
        override fun deserialize(decoder: Decoder): CampaignType {
            return when(decoder.decodeString()) {
                "PLAY" -> Play
                "TASK" -> Task
                else -> Play
            }
        }

        override fun serialize(encoder: Encoder, value: CampaignType) {
            // Writes value, not the constant's name, so Play is encoded as PLAY.
            encoder.encodeString(value.value)
        }
    }
}
