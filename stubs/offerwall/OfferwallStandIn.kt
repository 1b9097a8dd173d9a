package stubs.offerwall

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for the offerwall server that the SDK's EndpointConstants name (user, campaigns, apps,
 * tasks, reward, daily-quest, analytic and notifications; not the support page). It listens on
 * 127.0.0.1 on a free port and answers from the data file offerwall-data.json beside it and from
 * each request body. The analytics events it receives are kept for a test to read.
 */
class OfferwallStandIn(dataFile: File) {

    private val data: JsonObject = Json.parseToJsonElement(dataFile.readText()).jsonObject

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Bodies of the analytics events received, in order. */
    val events = CopyOnWriteArrayList<JsonObject>()

    /** Last path segment of every request received, in order. */
    val requests = CopyOnWriteArrayList<String>()

    /** Endpoint (last path segment) to the status code it answers with instead of its data. */
    val failing = ConcurrentHashMap<String, Int>()

    /** Base that replaces the default host of the endpoints, e.g. http://127.0.0.1:40123. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.trimEnd('/').substringAfterLast('/')
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        requests.add(endpoint)
        failing[endpoint]?.let { status ->
            return reply(exchange, status, """{"error":"failing on request"}""")
        }
        val response: JsonElement = when (endpoint) {
            "user" -> data.getValue("user")
            "campaigns" -> data.getValue("campaigns")
            "apps" -> obj("apps" to data.getValue("partner_apps"))
            "notifications" -> obj("notifications" to data.getValue("notifications"))
            "analytic" -> JsonObject(emptyMap()).also { events.add(body) }
            "reward" -> obj("campaign_ids" to JsonArray(blockedOf(body)))
            "daily-quest" -> obj("campaigns" to JsonArray(dailyQuestsOf(body)))
            "tasks" -> obj("campaign_levels" to JsonArray(taskProgressOf(body)))
            else -> return reply(exchange, 404, """{"error":"no endpoint $endpoint"}""")
        }
        reply(exchange, 200, response.toString())
    }

    /** Ids of the tracked campaigns that the data marks as blocked. */
    private fun blockedOf(body: JsonObject): List<JsonElement> {
        val blocked = data.getValue("blocked_campaign_ids").jsonArray.map { it.jsonPrimitive.intOrNull }
        return idsIn(body["rewards"], "campaign_id").filter { it.jsonPrimitive.intOrNull in blocked }
    }

    /** Daily quests of the campaigns asked for that have some in the data. */
    private fun dailyQuestsOf(body: JsonObject): List<JsonElement> {
        val quests = data.getValue("daily_quests").jsonObject
        return idsIn(body["campaigns"], "id").mapNotNull { id ->
            quests[id.jsonPrimitive.content]?.let { obj("campaign_id" to id, "daily_config" to it) }
        }
    }

    /** Task progress of the campaigns asked for that have some in the data. */
    private fun taskProgressOf(body: JsonObject): List<JsonElement> {
        val progress = data.getValue("task_progress").jsonObject
        return (body["campaign_ids"]?.jsonArray ?: JsonArray(emptyList())).mapNotNull { id ->
            progress[id.jsonPrimitive.content]?.let { JsonObject(it.jsonObject + ("campaign_id" to id)) }
        }
    }

    private fun idsIn(list: JsonElement?, key: String): List<JsonElement> =
        (list as? JsonArray).orEmpty().mapNotNull { it.jsonObject[key] }

    private fun obj(vararg entries: Pair<String, JsonElement>) = JsonObject(mapOf(*entries))

    private fun reply(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** The system property that AppConstants reads to point the endpoints at another host. */
        const val HOST_PROPERTY = "appsprize.api.host"

        private var running: OfferwallStandIn? = null

        /**
         * Starts the stand-in once and points the SDK at it; AppConstants reads the setting when it
         * is first used, so this runs before the SDK sends anything.
         */
        fun shared(): OfferwallStandIn = running ?: OfferwallStandIn(File("stubs/offerwall/offerwall-data.json"))
            .also {
                running = it
                System.setProperty(HOST_PROPERTY, it.baseUrl)
            }
    }
}
