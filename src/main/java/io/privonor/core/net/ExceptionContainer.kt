/*
 * Turns a Throwable and its cause chain into a JSON list of exception entries. Each entry carries
 * the class's module and type, the message and a Stacktrace. The constructor follows cause links
 * from the thrown exception outward, so the first entry is the outermost throwable.
 */
package io.privonor.core.net

import android.util.Pair
import java.util.ArrayDeque
import org.json.JSONObject

class ExceptionContainer (t: Throwable) : JsonSerializable {

    private val values: ArrayDeque<ExceptionValue> = ArrayDeque()
    init {
        var throwable: Throwable? = t
        val seenThrowables: MutableSet<Throwable> = HashSet()

        // The seen set stops the walk on a cycle, e.g. A caused by B caused by A yields only A and
        // B.
        while (throwable != null && !seenThrowables.contains(throwable)) {
            values.add(ExceptionValue(throwable))
            seenThrowables.add(throwable)
            throwable = throwable.cause
        }
    }


    override fun toJson(): JSONObject {
        return JSONObject().put("values", JsonUtils.toJson(values))
    }


    class ExceptionValue(throwable: Throwable) : JsonSerializable {

        private val module: String
        private val type: String
        private val value: String?
        private val stacktrace: Stacktrace

        init {
            val pairToSplit: Pair<String, String> = JsonUtils.splitClassName(throwable.javaClass.name)
            module = pairToSplit.first
            type = pairToSplit.second
            value = throwable.message
            stacktrace = Stacktrace(throwable)
        }

        override fun toJson(): JSONObject {
            val json = JSONObject()
                .put("type", type)
                .put("value", value)
                .put("stacktrace", stacktrace.toJson())
            // An empty module is left out. value is always put, but a null message makes
            // JSONObject drop that key.
            if (!module.isNullOrEmpty()) {
                json.put("module", module)

            }
            return json
        }

    }


}
