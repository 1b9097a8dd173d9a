package io.privonor.sdk

/**
 * Options of a partner app request; carries the params that go with it.
 */
class PlaytimeOptions(@JvmField val params: PlaytimeParams?)
