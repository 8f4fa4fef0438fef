// Stand-in for the house-ad server ads.example (not to be had here): an HTTP server on loopback that serves the files
// under stubs/ads-example by the request's path. The app reaches it through the JVM's http.proxyHost and http.proxyPort.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServidorAds {
	/** A folder whose files are served before those of stubs/ads-example, or null. */
	public static File propia = null;

	public static void iniciar() throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", new HttpHandler() {
			public void handle(HttpExchange e) throws IOException {
				String ruta = e.getRequestURI().getPath();
				File f = new File(propia, ruta);
				if (propia == null || !f.isFile())
					f = new File("stubs/ads-example", ruta);
				if (!f.isFile()) {
					e.sendResponseHeaders(404, -1);
					e.close();
					return;
				}
				byte[] datos = Files.readAllBytes(f.toPath());
				e.sendResponseHeaders(200, datos.length);
				OutputStream os = e.getResponseBody();
				os.write(datos);
				os.close();
			}
		});
		servidor.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(servidor.getAddress().getPort()));
	}
}
