// Stand-in for the platform's web server (Constant.web_url), which can't be had here.
// java stubs/PageServer.java PORT: on 127.0.0.1, answers a post of jsons={"cli_id":"..."}
// with a page that names that client.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageServer {

	public static void main(String[] args) throws Exception {
		Pattern cliId = Pattern.compile("\"cli_id\"\\s*:\\s*\"([^\"]*)\"");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Matcher m = cliId.matcher(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8));
			String client = m.find() ? m.group(1) : "unknown";
			byte[] page = ("<html><body><h1>Client " + client + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
	}
}
