/*
 * Gathers a one-time snapshot of device hardware, memory, storage, locale and capability facts,
 * and turns it into a JSON object. The init block runs a fixed sequence. Many fields are preceded
 * by a prepare call on the provider and then read from android.os.Build or set to a literal. The
 * others come straight from provider getters. toJson later writes each non-null field under a
 * snake_case key, so every value is fixed once the constructor returns.
 */
package io.privonor.core.net

import android.os.Build
import org.json.JSONObject

/**
 * Every field is a val assigned only in init, so an instance reflects the device at the moment it
 * was built; a fresh reading needs a new instance.
 */
class DeviceContext (dataProvider: DataProvider) : JsonSerializable {

    private val model: String?
    private val brand: String?
    private val modelName: String?
    private val modelId: String?
    private val cpuAbi: String?
    private val batteryLevel: Double?
    private val orientation: String?
    private val manufacturer: String?
    private val screenResolution: String?
    private val screenHeightPixels: Int
    private val screenWidthPixels: Int
    private val online: Boolean?
    private val charging: Boolean?
    private val lowMemory: Boolean?
    private val simulator: Boolean?
    private val memorySize: Long?
    private val freeMemory: Long?
    private val usableMemory: Long?
    private val storageSize: Long?
    private val freeStorage: Long?
    private val externalStorageSize: Long?
    private val externalFreeStorage: Long?
    private val bootTime: String?
    private val timezone: String?
    private val language: String?
    private val processorCount: Int?
    private val cpuDescription: String?
    private val processorFrequency: Int?
    private val deviceType: String?
    private val batteryStatus: String?
    private val supportsVibration: Boolean?
    private val supportsAccelerometer: Boolean?
    private val supportsGyroscope: Boolean?
    private val supportsAudio: Boolean?
    private val supportsLocationService: Boolean?



    init {
        // The prepare calls return nothing used here. The value stored next comes from Build or a
        // literal, so the field does not depend on what the call returns.
        dataProvider.prepareDevice()
        model = Build.MODEL
        dataProvider.prepareBrand()
        brand = Build.BRAND
        dataProvider.prepareModelName()
        // modelName reads the same Build.MODEL as model, so one string appears under both the name
        // and model keys.
        modelName = Build.MODEL
        modelId = dataProvider.getModelId()
        dataProvider.prepareAbi()
        cpuAbi = Build.CPU_ABI
        batteryLevel = dataProvider.getBatteryLevel()
        dataProvider.prepareOrientation()
        // orientation, lowMemory, cpuDescription, processorFrequency, batteryStatus and the five
        // supports flags are all assigned null, so toJson never writes their keys.
        orientation = null
        dataProvider.prepareManufacturer()
        manufacturer = Build.MANUFACTURER
        screenResolution = dataProvider.getScreenResolution()
        // A height or width of 0 from the provider is kept as 0 and still serialized.
        screenHeightPixels = dataProvider.getScreenHeight()
        screenWidthPixels = dataProvider.getScreenWidth()
        dataProvider.prepareOnline()
        // online is the literal true rather than a provider reading, so the online key is always
        // true.
        online = true
        charging = dataProvider.isCharging()
        dataProvider.prepareLowMemory()
        lowMemory = null
        simulator = dataProvider.isSimulator()
        // Memory and storage sizes are nullable Longs passed through unchanged; a null from any
        // getter just drops that one key.
        memorySize = dataProvider.getMemorySize()
        freeMemory = dataProvider.getFreeMemory()
        usableMemory = dataProvider.getUsableMemory()
        storageSize = dataProvider.getStorageSize()
        freeStorage = dataProvider.getFreeStorage()
        externalStorageSize = dataProvider.getExternalStorageSize()
        externalFreeStorage = dataProvider.getExternalFreeStorage()
        bootTime = dataProvider.getBootTime()
        timezone = dataProvider.getTimezone()
        language = dataProvider.getLanguage()
        processorCount = dataProvider.getProcessorCount()
        dataProvider.prepareCpuDescription()
        cpuDescription = null
        dataProvider.prepareProcessorFrequency()
        processorFrequency = null
        deviceType = dataProvider.getDeviceType()
        dataProvider.prepareBatteryStatus()
        batteryStatus = null
        dataProvider.prepareVibration()
        supportsVibration = null
        dataProvider.prepareAccelerometer()
        supportsAccelerometer = null
        dataProvider.prepareGyroscope()
        supportsGyroscope = null
        dataProvider.prepareAudio()
        supportsAudio = null
        dataProvider.prepareLocationService()
        supportsLocationService = null
    }


    /**
     * Builds a new JSONObject on each call from the stored fields. name is put first without a
     * check, and JSONObject.put with a null value removes the key, so a null model yields no name
     * key rather than a JSON null.
     */
    override fun toJson(): JSONObject {
        val result = JSONObject().put("name", model)
        // The ?.let pattern writes a key only for non-null fields, so unknown values show up as
        // missing keys, never as JSON nulls.
        brand?.let { result.put("family", it) }
        modelName?.let { result.put("model", it) }
        modelId?.let { result.put("model_id", it) }
        cpuAbi?.let { result.put("arch", it) }
        batteryLevel?.let { result.put("battery_level", it) }
        orientation?.let { result.put("orientation", it) }
        manufacturer?.let { result.put("manufacturer", it) }
        screenResolution?.let { result.put("screen_resolution", it) }
        // Written unconditionally, so both pixel keys are present in every output.
        result.put("screen_height_pixels", screenHeightPixels)
        result.put("screen_width_pixels", screenWidthPixels)
        online?.let { result.put("online", it) }
        charging?.let { result.put("charging", it) }
        lowMemory?.let { result.put("low_memory", it) }
        simulator?.let { result.put("simulator", it) }
        memorySize?.let { result.put("memory_size", it) }
        freeMemory?.let { result.put("free_memory", it) }
        usableMemory?.let { result.put("usable_memory", it) }
        storageSize?.let { result.put("storage_size", it) }
        freeStorage?.let { result.put("free_storage", it) }
        externalStorageSize?.let { result.put("external_storage_size", it) }
        externalFreeStorage?.let { result.put("external_free_storage", it) }
        bootTime?.let { result.put("boot_time", it) }
        timezone?.let { result.put("timezone", it) }
        language?.let { result.put("language", it) }
        processorCount?.let { result.put("processor_count", it) }
        cpuDescription?.let { result.put("cpu_description", it) }
        processorFrequency?.let { result.put("processor_frequency", it) }
        deviceType?.let { result.put("device_type", it) }
        batteryStatus?.let { result.put("battery_status", it) }
        supportsVibration?.let { result.put("supports_vibration", it) }
        supportsAccelerometer?.let { result.put("supports_accelerometer", it) }
        supportsGyroscope?.let { result.put("supports_gyroscope", it) }
        supportsAudio?.let { result.put("supports_audio", it) }
        supportsLocationService?.let { result.put("supports_location_service", it) }

        return result
    }


}
