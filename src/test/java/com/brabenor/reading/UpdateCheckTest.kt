/*
 * Serves stubs/app-downloads.json from a local HTTP server, expects fetchAndroidRelease to return
 * release 33 from it and to throw once the server stops, and checks that availableAndroidUpdate
 * returns null when 33 is already installed.
 */
package com.brabenor.reading

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class UpdateCheckTest {
    private val downloads = File("stubs/app-downloads.json").readBytes()

    @Test fun fetchesTheNewestMatchingReleaseAndThrowsWhenTheServerIsDown() {
        // Port 0 lets the system pick a free port, read back from server.address to set
        // BookSource.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/app-downloads.json") { it.sendResponseHeaders(200, downloads.size.toLong()); it.responseBody.use { body -> body.write(downloads) } }
        server.start()
        BookSource.address = "http://localhost:${server.address.port}"
        assertEquals(AndroidRelease(33, "0.33", "/33.apk"), runBlocking { fetchAndroidRelease() })
        server.stop(0)
        assertThrows(Exception::class.java) { runBlocking { fetchAndroidRelease() } }
    }

    @Test fun offersNothingWithoutAHigherVersionCode() {
        assertNull(availableAndroidUpdate(JSONArray(String(downloads)), "stable", "com.example.reading", 33))
    }
}
