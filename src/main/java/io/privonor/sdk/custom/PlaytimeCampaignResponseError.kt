package io.privonor.sdk.custom

/**
 * Holds an exception that is passed to listeners.
 */
class PlaytimeCampaignResponseError(@JvmField val exception: Exception)
