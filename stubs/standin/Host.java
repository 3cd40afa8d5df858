// Stands in for one server of the app (one http://<name>.example host) inside the stand-in WebServer.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public interface Host {
	/** Answers the request and returns true, or returns false to leave it to the next host. */
	boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException;
}
