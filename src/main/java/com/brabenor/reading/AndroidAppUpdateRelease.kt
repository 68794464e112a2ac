/*
 * Fetches app downloads and passes them, with this build's update channel, package name and
 * version code, to availableAndroidUpdate.
 */
package com.brabenor.reading

suspend fun fetchAndroidRelease(): AndroidRelease? {
    // The nullable result is returned unchanged from availableAndroidUpdate.
    return availableAndroidUpdate(
        downloads = BookSource.fetchAppDownloads(),
        desiredChannel = BuildConfig.UPDATE_CHANNEL,
        packageName = BuildConfig.APPLICATION_ID,
        currentVersionCode = BuildConfig.VERSION_CODE,
    )
}
