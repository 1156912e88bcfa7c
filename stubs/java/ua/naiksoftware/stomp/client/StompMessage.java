// Stand-in for StompProtocolAndroid's received message (see Stomp.java): one STOMP frame.
package ua.naiksoftware.stomp.client;

import java.util.HashMap;
import java.util.Map;

public class StompMessage {

    private final String command;
    private final Map<String, String> headers;
    private final String payload;

    StompMessage(String command, Map<String, String> headers, String payload) {
        this.command = command;
        this.headers = headers;
        this.payload = payload;
    }

    /** Reads a frame: the command line, header lines up to an empty line, then the body up to NUL. */
    public static StompMessage parse(String frame) {
        String[] parts = frame.split("\n\n", 2);
        String[] lines = parts[0].replace("\r", "").split("\n");
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int sep = lines[i].indexOf(':');
            if (sep > 0) {
                headers.put(lines[i].substring(0, sep), lines[i].substring(sep + 1));
            }
        }
        String body = parts.length > 1 ? parts[1] : "";
        int end = body.indexOf('\0');
        return new StompMessage(lines[0].trim(), headers, end >= 0 ? body.substring(0, end) : body);
    }

    static String frame(String command, String... headers) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (int i = 0; i + 1 < headers.length; i += 2) {
            sb.append(headers[i]).append(':').append(headers[i + 1]).append('\n');
        }
        return sb.append('\n').append('\0').toString();
    }

    public String getCommand() {
        return command;
    }

    public String findHeader(String name) {
        return headers.get(name);
    }

    public String getPayload() {
        return payload;
    }
}
