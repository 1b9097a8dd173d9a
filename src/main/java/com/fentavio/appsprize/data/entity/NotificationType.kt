/*
 * Defines the notification kinds and the string that stands for each on the wire. A custom
 * serializer writes each constant as that string and reads it back by exact match, so notification
 * types travel as plain strings rather than enum names.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Represents all possible types of a notification.
 */
@Serializable(with = NotificationType.AppNotificationTypeSerializer::class)
internal enum class NotificationType(val value: String) {

    /**
     * Default notification
     */
    Default(value = "DEFAULT"),

    /**
     * Special notification for the second chance flow
     */
    SecondChance(value = "SECOND_CHANCE");

    object AppNotificationTypeSerializer : KSerializer<NotificationType> {

        /**
         * A primitive string descriptor makes formats treat the value as a bare string instead of
         * a structured object.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("AppNotificationType", PrimitiveKind.STRING)

        /**
         * Matching is exact and case-sensitive, and any other string decodes to Default instead of
         * throwing, so decoding never fails on an unexpected type.
         */
        override fun deserialize(decoder: Decoder): NotificationType =
            when (decoder.decodeString()) {
                Default.value -> Default
                SecondChance.value -> SecondChance
                else -> Default
            }

        override fun serialize(encoder: Encoder, value: NotificationType) {
            encoder.encodeString(value.value)
        }
    }
}
