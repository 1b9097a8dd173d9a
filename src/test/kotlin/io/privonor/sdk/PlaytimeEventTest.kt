package io.privonor.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class PlaytimeEventTest {

    @Test
    fun textNamesTheEventAndItsTime() {
        // Pins the exact toString text of PlaytimeEvent, field names and order included.
        assertEquals("PlaytimeEvent(name=app_open, occurredAt=1700000000123)", PlaytimeEvent("app_open", 1700000000123).toString())
    }
}
