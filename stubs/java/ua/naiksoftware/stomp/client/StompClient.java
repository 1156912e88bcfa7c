// Stand-in for StompProtocolAndroid's client (see Stomp.java): a STOMP 1.1 client over OkHttp's
// WebSocket. connect() sends CONNECT; once CONNECTED comes back, every topic asked for is
// subscribed, and each MESSAGE goes to the subscribers of its destination. disconnect() closes
// the socket.
package ua.naiksoftware.stomp.client;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.LifecycleEvent;

public class StompClient {

    private final String uri;
    private final PublishProcessor<StompMessage> messages = PublishProcessor.create();
    private final PublishProcessor<LifecycleEvent> lifecycle = PublishProcessor.create();
    private final Map<String, String> topics = new LinkedHashMap<>();
    private WebSocket webSocket;
    private volatile boolean connected;

    public StompClient(String uri) {
        this.uri = uri;
    }

    /**
     * The library's StompClient sends SUBSCRIBE only when the returned Flowable is subscribed to,
     * and UNSUBSCRIBE when it ends. This stub instead records the destination on the call itself,
     * subscribes then or on CONNECTED, and never unsubscribes.
     */
    public Flowable<StompMessage> topic(String destination) {
        synchronized (topics) {
            if (!topics.containsKey(destination)) {
                String id = String.valueOf(topics.size());
                topics.put(destination, id);
                if (connected) {
                    subscribe(destination, id);
                }
            }
        }
        return messages.filter(m -> destination.equals(m.findHeader("destination")));
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }

    public void connect() {
        Request request = new Request.Builder().url(uri).build();
        webSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(StompMessage.frame("CONNECT", "accept-version", "1.1",
                        "host", URI.create(uri).getHost(), "heart-beat", "0,0"));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                StompMessage message = StompMessage.parse(text);
                if ("CONNECTED".equals(message.getCommand())) {
                    connected = true;
                    synchronized (topics) {
                        for (Map.Entry<String, String> topic : topics.entrySet()) {
                            subscribe(topic.getKey(), topic.getValue());
                        }
                    }
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
                } else if ("MESSAGE".equals(message.getCommand())) {
                    messages.onNext(message);
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                connected = false;
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                connected = false;
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
            }
        });
    }

    private void subscribe(String destination, String id) {
        webSocket.send(StompMessage.frame("SUBSCRIBE", "id", id, "destination", destination, "ack", "auto"));
    }
}
