// Stand-in for the StompProtocolAndroid library (JitPack only, not reachable here): the factory
// that NotificationService calls. Only the OkHttp provider exists.
package ua.naiksoftware.stomp;

import ua.naiksoftware.stomp.client.StompClient;

public final class Stomp {

    public enum ConnectionProvider { OKHTTP }

    private Stomp() {
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(uri);
    }
}
