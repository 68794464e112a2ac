/*
 * Fetches the server's list of app downloads on the IO dispatcher and, separately, picks from any
 * such array the newest Android release for one package and channel whose version code is above
 * the installed one.
 */
package com.brabenor.reading

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

object BookSource {
    /** The book server's address, a setting; by default the stand-in in stubs/ on this machine. */
    var address = "http://localhost:8000"

    suspend fun fetchAppDownloads(): JSONArray = withContext(Dispatchers.IO) {
        JSONArray(URL("$address/app-downloads.json").readText())
    }
}

data class AndroidRelease(val versionCode: Int, val versionName: String, val url: String)

fun availableAndroidUpdate(
    downloads: JSONArray,
    desiredChannel: String,
    packageName: String,
    currentVersionCode: Int,
): AndroidRelease? = List(downloads.length()) { downloads.getJSONObject(it) }
    .filter {
        // Missing text fields compare as empty and drop out; && stops before getInt, so only
        // matching entries need a versionCode, e.g. codes 31 and 33 against 30 leave both and 33
        // wins.
        it.optString("platform") == "android" && it.optString("package") == packageName &&
            it.optString("channel") == desiredChannel && it.getInt("versionCode") > currentVersionCode
    }
    .maxByOrNull { it.getInt("versionCode") }
    ?.let { AndroidRelease(it.getInt("versionCode"), it.getString("versionName"), it.getString("url")) }
