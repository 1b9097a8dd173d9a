package io.privonor.sdk

/**
 * Thrown or reported when a call needs the SDK to be initialised, which happens once the terms are
 * accepted and the device is registered with the server.
 */
class PlaytimeNotInitializedException : Exception("The SDK is not initialised; accept the terms first")
