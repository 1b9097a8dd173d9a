package com.fentavio.appsprize.util

/**
 * Both flags are computed once at construction and never refreshed afterward.
 */
class EnvironmentChecks {

    val isCompromised: Boolean = CompromiseDetector.isCompromised()
    val isEmulator: Boolean = EmulatorDetector.isEmulator()

}
