/*
 * Maps task rarity codes to enum values and back through a custom string serializer whose
 * descriptor lives in the companion object, with the code property carrying the wire string.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TaskRarity.RewardRaritySerializer::class)
enum class TaskRarity(val code: String) {
    Common("COMMON"), Epic("EPIC"), Legendary("LEGENDARY");

    companion object {
        /**
         * Lists every rarity plus null, the value that unmatched codes decode to.
         */
        val rarities = listOf(
            Common,
            Epic,
            Legendary,
            null
        )

        /**
         * Declares each rarity as a primitive string; the serializer reuses this descriptor.
         */
        val descriptor = PrimitiveSerialDescriptor("TaskRewardType", PrimitiveKind.STRING)
    }

    // Unknown codes decode to null instead of failing
    internal class RewardRaritySerializer : KSerializer<TaskRarity?> {
        override val descriptor: SerialDescriptor
            get() = TaskRarity.descriptor

        override fun serialize(encoder: Encoder, value: TaskRarity?) {
            // For a null value nothing is encoded.
            if (value != null) encoder.encodeString(value.code)
        }

        /**
         * Matching is case-sensitive, so "epic" or "Rare" both yield null.
         */
        override fun deserialize(decoder: Decoder): TaskRarity? =
            when (decoder.decodeString()) {
                "COMMON" -> Common
                "EPIC" -> Epic
                "LEGENDARY" -> Legendary
                else -> null
            }
    }
}
