package com.brabenor.reading

suspend fun fetchAndroidRelease(): AndroidRelease? {
    val downloads = BookSource.fetchAppDownloads()
    // The package name and version code 31 are fixed here, not read from the installed build.
    return availableAndroidUpdate(
        downloads = downloads,
        desiredChannel = "stable",
        packageName = "com.brabenor.reading",
        currentVersionCode = 31,
    )
}
