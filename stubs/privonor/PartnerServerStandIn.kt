// Stand-in for the io.privonor partner server (registration, partner apps, coins, payout, events),
// serving partner-server.json; the identity check is mounted beside it (IdentityCheckStandIn).
package stubs.privonor

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * Serves on 127.0.0.1 at a free port. Registration gives a new user the data's starting coins; a
 * payout moves the available coins to the spent ones; unknown users get 404.
 */
class PartnerServerStandIn(folder: File = File("stubs/privonor")) {

    private val data = JSONObject(File(folder, "partner-server.json").readText())
    private val identityCheck = IdentityCheckStandIn(File(folder, "identity-check.json"))
    private val coins = ConcurrentHashMap<String, JSONObject>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Events posted by each user, as "userId:event". */
    val events: MutableList<String> = CopyOnWriteArrayList()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/users") { exchange ->
            val userId = UUID.randomUUID().toString()
            coins[userId] = JSONObject(data.getJSONObject("NewUserCoins").toString())
            respond(exchange, 200, JSONObject().put("UserId", userId))
        }
        handleUser("/partnerapps") { _, userId ->
            JSONObject()
                .put("PartnerApps", data.getJSONArray("PartnerApps"))
                .put("CoinsSum", coins.getValue(userId).getInt("CoinsSum"))
                .put("PromoEvent", data.optJSONObject("PromoEvent"))
        }
        handleUser("/rewards") { _, userId -> coins.getValue(userId) }
        handleUser("/payout") { _, userId ->
            val balance = coins.getValue(userId)
            balance.put("AlreadySpentCoins", balance.getInt("AlreadySpentCoins") + balance.getInt("AvailablePayoutCoins"))
            balance.put("AvailablePayoutCoins", 0)
        }
        handleUser("/events") { exchange, userId ->
            val body = JSONObject(exchange.requestBody.bufferedReader().readText())
            events += "$userId:${body.getInt("Event")}"
            JSONObject()
        }
        handleUser("/faceverification") { exchange, userId -> identityCheck.answer(exchange, userId) }
    }

    fun start(): PartnerServerStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handleUser(path: String, answer: (HttpExchange, String) -> JSONObject) {
        server.createContext(path) { exchange ->
            val userId = query(exchange)["UserId"]
            if (userId == null || !coins.containsKey(userId)) {
                respond(exchange, 404, JSONObject().put("Error", "unknown user"))
            } else {
                respond(exchange, 200, answer(exchange, userId))
            }
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun respond(exchange: HttpExchange, code: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
