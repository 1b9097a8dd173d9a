/*
 * Assembles one error report. Construction stamps a random id and a seconds timestamp, reads the
 * logger, build id and user and app contexts from the provider, wraps any Throwable with its cause
 * chain, and fills fixed release, server and environment values. Tags start with the platform and
 * build id and can be extended through addTags before serialization. toJson emits optional fields
 * only when present and non-empty, and always includes debug_meta, sdk, user and contexts.
 */
package io.privonor.core.net

import java.util.UUID
import org.json.JSONObject

class ErrorEvent (
    provider: DataProvider,
    private val level: Level?,
    private val message: FormattedMessage?,
    e: Throwable?,
    private val platform: String

) : JsonSerializable {

    private val eventId: UUID
    private val timestamp: Long
    private val sdkInfo: SdkInfo
    private val logger: String?
    private val release: String?
    private val dist: String?
    private val tags: HashMap<String, String>
    private val serverName: String?
    private val environment: String?
    private val modules: Map<String, String>?
    private val extra: Map<String, Any>?
    private val fingerprint: Collection<String>?
    private var exception: ExceptionContainer?
    private val user: UserContext
    private val contexts: AppContext


    init {
        eventId = UUID.randomUUID()
        // Integer division drops the fraction, e.g. 12345 ms becomes 12 seconds.
        timestamp = System.currentTimeMillis() / 1000
        sdkInfo = SdkInfo()

        logger = provider.getLogger()
        provider.prepareRelease()
        release = "3.3.0"
        provider.prepareDist()
        dist = null
        // Created before addDefaultTags runs at the end of init, and mutable because addTags
        // writes into it afterwards.
        tags = HashMap()
        provider.prepareTags()
        serverName = "https://prod.backend.example"
        provider.prepareEnvironment()
        environment = "production"
        provider.prepareModules()
        modules = null
        provider.prepareExtra()
        extra = null
        provider.prepareFingerprint()
        fingerprint = null
        user = UserContext(provider)
        contexts = AppContext(provider)
        // A null Throwable leaves exception null, so the exception key is omitted.
        exception = e?.let { ExceptionContainer(e) }

        // Runs after all fields are set. Since addTags later uses putAll, caller tags named
        // platform or app.build_id overwrite these defaults.
        addDefaultTags(provider)
    }

    private fun addDefaultTags(provider: DataProvider) {
        tags["platform"] = platform
        tags["app.build_id"] = provider.getBuildId()
        provider.prepareDefaults()

    }


    /**
     * Returns this for chaining, e.g. event.addTags(m).toJson(); a duplicate key keeps the last
     * value given.
     */
    fun addTags(extraTags: Map<String, String>): ErrorEvent {
        tags.putAll(extraTags)
        return this
    }

    override fun toJson(): JSONObject {

        val json = JSONObject()
            .put("event_id", eventId.toString().replace("-", ""))
            .put("timestamp", timestamp)
            .put("debug_meta", DebugMeta().toJson())
            .put("platform", platform)

        level?.let { json.put("level", it.toString()) }

        if (!JsonUtils.isNullOrEmpty(logger)) {
            json.put("logger", logger)
        }

        // transaction is a local null, so the transaction key is never emitted.
        val transaction: String? = null
        if (!JsonUtils.isNullOrEmpty(transaction)) {
            json.put("transaction", transaction)
        }

        if (!JsonUtils.isNullOrEmpty(serverName)) {
            json.put("server_name", serverName)
        }

        if (!JsonUtils.isNullOrEmpty(release)) {
            json.put("release", release)
        }

        if (!JsonUtils.isNullOrEmpty(dist)) {
            json.put("dist", dist)
        }

        // After init, tags always holds the platform entry, so this check passes for every event
        // built here.
        if (tags.isNotEmpty()) {
            json.put("tags", JsonUtils.toJson(tags))
        }

        if (!JsonUtils.isNullOrEmpty(environment)) {
            json.put("environment", environment)
        }

        // modules, extra and fingerprint are set to null in init, so these three blocks write
        // nothing for events built here.
        if (modules?.isNotEmpty() == true) {
            json.put("modules", JsonUtils.toJson(modules))
        }

        if (extra?.isNotEmpty() == true) {
            json.put("extra", JsonUtils.toJson(extra))
        }

        if (fingerprint?.isNotEmpty() == true) {
            json.put("fingerprint", JsonUtils.toJson(fingerprint))
        }

        json.put("sdk", sdkInfo.toJson())

        exception?.let { json.put("exception", it.toJson()) }

        message?.let {json.put("message", it.toJson())}

        json.put("user", user.toJson())
        json.put("contexts", contexts.toJson())

        return json

    }

}
