package io.privonor.core.net

/**
 * Device, build and user facts for an error report, supplied by the host that builds the report.
 *
 * The prepare calls give the provider a hook before the matching field is read; reports call them
 * in a fixed order and ignore their result.
 */
interface DataProvider {
    /**
     * Prepare calls return nothing. Whatever they gather stays inside the provider.
     */
    fun prepareDevice()
    fun prepareBrand()
    fun prepareModelName()
    fun getModelId(): String?
    fun prepareAbi()
    fun getBatteryLevel(): Double?
    fun prepareOrientation()
    fun prepareManufacturer()
    fun getScreenResolution(): String?
    fun getScreenHeight(): Int
    /**
     * Height and width are non-null Ints, so a provider must always return a number for them.
     */
    fun getScreenWidth(): Int
    fun prepareOnline()
    fun isCharging(): Boolean?
    fun prepareLowMemory()
    /**
     * isSimulator, isCharging and isRooted are nullable, so null is a separate answer from false.
     */
    fun isSimulator(): Boolean?
    fun getMemorySize(): Long?
    fun getFreeMemory(): Long?
    fun getUsableMemory(): Long?
    fun getStorageSize(): Long?
    fun getFreeStorage(): Long?
    fun getExternalStorageSize(): Long?
    fun getExternalFreeStorage(): Long?
    fun getBootTime(): String?
    fun getTimezone(): String?
    fun getLanguage(): String?
    fun getProcessorCount(): Int?
    fun prepareCpuDescription()
    fun prepareProcessorFrequency()
    fun getDeviceType(): String?
    fun prepareBatteryStatus()
    fun prepareVibration()
    fun prepareAccelerometer()
    fun prepareGyroscope()
    fun prepareAudio()
    fun prepareLocationService()

    fun getLogger(): String?
    fun prepareRelease()
    fun prepareDist()
    fun prepareTags()
    fun prepareEnvironment()
    fun prepareModules()
    fun prepareExtra()
    fun prepareFingerprint()
    /**
     * getBuildId is non-null, unlike the other String getters here.
     */
    fun getBuildId(): String
    fun prepareDefaults()

    fun isRooted(): Boolean?
    fun prepareTheme()

    /** Id of the user the report belongs to, or null when none is known. */
    fun getUserId(): String?
}
