// Stand-in for the identity check (face verification) that the io.privonor SDK reaches through its
// server: no camera or liveness check, each attempt gets the outcome named in identity-check.json.
package stubs.privonor

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Keeps one verification status a user: "NotVerified" until an attempt, then the data's outcome;
 * an attempt by a verified user answers "AlreadyVerified".
 */
class IdentityCheckStandIn(dataFile: File) {

    private val attemptOutcome = JSONObject(dataFile.readText()).getString("AttemptOutcome")
    private val statuses = ConcurrentHashMap<String, String>()

    /** POST starts an attempt, GET reads the status. */
    fun answer(exchange: HttpExchange, userId: String): JSONObject {
        val status = statuses[userId] ?: "NotVerified"
        if (exchange.requestMethod == "GET") {
            return JSONObject().put("Status", status)
        }
        if (status == "Verified") {
            return JSONObject().put("Status", "AlreadyVerified")
        }
        statuses[userId] = attemptOutcome
        return JSONObject().put("Status", attemptOutcome)
    }
}
