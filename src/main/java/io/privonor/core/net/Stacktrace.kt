package io.privonor.core.net

import org.json.JSONArray
import org.json.JSONObject

/**
 * The stack frames of one throwable, in the order the throwable holds them (innermost call first).
 */
class Stacktrace(throwable: Throwable) : JsonSerializable {

    /**
     * The frames are captured when this object is built, not when toJson runs.
     */
    private val frames: Array<StackTraceElement> = throwable.stackTrace

    override fun toJson(): JSONObject {
        val array = JSONArray()
        for (frame in frames) {
            val json = JSONObject()
                .put("module", frame.className)
                .put("function", frame.methodName)
            // A frame without source information has no file name and a negative line number.
            frame.fileName?.let { json.put("filename", it) }
            // Native methods report -2 and unknown lines report -1, and both are left out.
            if (frame.lineNumber >= 0) {
                json.put("lineno", frame.lineNumber)
            }
            array.put(json)
        }
        return JSONObject().put("frames", array)
    }
}
