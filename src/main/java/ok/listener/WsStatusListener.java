/*
 * Empty callback hooks for connection and message events, taking OkHttp Response and okio
 * ByteString values; each default does nothing, so a subclass overrides only the events it needs.
 */
package ok.listener;

import okhttp3.Response;

import okio.ByteString;

public abstract class WsStatusListener {

    public void onOpen(Response response) {

    }

    public <T> void onMessage(String text, T obj) {

    }

    public void onMessage(ByteString bytes) {

    }

    public void onReconnect() {

    }

    public void onClosing(int code, String reason) {

    }

    public void onDisconnect() {

    }

    public void onFailure(Throwable t, Response response) {

    }

    public void onConnected() {

    }

    public void onConnecting() {

    }

    public void onClosed(int code, String reason) {

    }

}
