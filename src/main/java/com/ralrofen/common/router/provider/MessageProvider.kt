package com.ralrofen.common.router.provider

/** The chat connection the message module offers. */
interface MessageService {
    fun initSocketOrReconnect(token: String)
    fun disconnect()
}

/** Holds the message module's [MessageService]; this build has no chat service, so it stays null. */
class MessageProvider private constructor() {
    var service: MessageService? = null

    companion object {
        @JvmStatic
        val instance: MessageProvider by lazy { MessageProvider() }
    }
}
