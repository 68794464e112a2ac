package com.brabenor.reading

suspend fun fetchAndroidRelease(): AndroidRelease? {
    val downloads = BookSource.fetchAppDownloads()
    return availableAndroidUpdate(
        downloads = downloads,
        desiredChannel = BuildConfig.UPDATE_CHANNEL,
        packageName = BuildConfig.APPLICATION_ID,
        currentVersionCode = BuildConfig.VERSION_CODE,
    )
}
