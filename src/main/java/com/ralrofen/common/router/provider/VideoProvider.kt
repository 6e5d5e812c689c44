package com.ralrofen.common.router.provider

/** The video-chat service the video module offers. */
interface VideoService {
    fun destroy(release: Boolean)
}

/** Holds the video module's [VideoService]; this build has no video service, so it stays null. */
class VideoProvider private constructor() {
    var service: VideoService? = null

    companion object {
        @JvmStatic
        val instance: VideoProvider by lazy { VideoProvider() }
    }
}
