// Stand-in for the game's own web server: setdevice.php, setadvtransaction.php and
// searchadvtransaction.php on the app host, index.php on the ad host, mobilead/allgame.php and
// its images. It listens on a free loopback port and becomes the JVM's http proxy, so the app's
// unchanged http:// URLs reach it; it routes by the path and answers from the files in data/.
// For https:// URLs it is also the JVM's https proxy: a CONNECT tunnel to its own TLS side, whose
// certificate for api.example (made once by the JDK's keytool) the JVM's HTTPS client trusts.
package com.garnera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class GameServerStandIn
{
	// Maven runs with the project folder as working directory.
	private static final File DATA = new File("stubs/com/garnera/server/data");

	private static SSLContext __tls = null;

	private HttpServer __server = null;
	private HttpsServer __secure = null;
	private ServerSocket __tunnel = null;
	private final List<String> __registrations = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> __paths = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> __packages = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Starts on free loopback ports and points http.proxyHost/http.proxyPort and
	 * https.proxyHost/https.proxyPort at them.
	 */
	public static GameServerStandIn start() throws IOException
	{
		GameServerStandIn stand = new GameServerStandIn();
		stand.__server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		stand.__server.createContext("/", stand::handle);
		stand.__server.start();
		stand.__secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		stand.__secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		stand.__secure.createContext("/", stand::handle);
		stand.__secure.start();
		stand.__tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(stand::tunnel);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + stand.getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + stand.__tunnel.getLocalPort());
		return stand;
	}

	public void stop()
	{
		__server.stop(0);
		__secure.stop(0);
		try
		{
			__tunnel.close();
		}
		catch (IOException e)
		{
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/**
	 * A key and certificate for api.example, made once with keytool; the JVM's HTTPS client is set
	 * to trust that certificate, as a device trusts the real server's.
	 */
	private static synchronized SSLContext tls() throws IOException
	{
		if (__tls != null)
			return __tls;
		try
		{
			File store = File.createTempFile("standin", ".p12");
			store.delete();
			store.deleteOnExit();
			char[] pass = "standin".toCharArray();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "api",
					"-keyalg", "EC", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-validity", "2")
					.redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store))
			{
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			__tls = tls;
			return tls;
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * The https proxy: takes each CONNECT, answers 200 and joins the connection to the TLS side.
	 */
	private void tunnel()
	{
		while (!__tunnel.isClosed())
		{
			try
			{
				Socket client = __tunnel.accept();
				InputStream in = client.getInputStream();
				// The CONNECT request ends with an empty line.
				for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0;)
					last = last << 8 | c;
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket server = new Socket(InetAddress.getLoopbackAddress(), __secure.getAddress().getPort());
				daemon(() -> pipe(client, server));
				daemon(() -> pipe(server, client));
			}
			catch (IOException e)
			{
			}
		}
	}

	private static void pipe(Socket from, Socket to)
	{
		try
		{
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		}
		catch (IOException e)
		{
		}
	}

	private static void daemon(Runnable run)
	{
		Thread t = new Thread(run);
		t.setDaemon(true);
		t.start();
	}

	public int getPort()
	{
		return __server.getAddress().getPort();
	}

	/** The googlepin of every setdevice.php call, in order. */
	public List<String> getRegistrations()
	{
		return new ArrayList<String>(__registrations);
	}

	/** The path of every request, in order; one over TLS as its whole https:// URL. */
	public List<String> getPaths()
	{
		return new ArrayList<String>(__paths);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		__paths.add(ex instanceof HttpsExchange ? "https://" + ex.getRequestHeaders().getFirst("Host") + path : path);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try
		{
			// A form body "json=<JSON text>", URL-decoded as a web server does.
			JSONObject req = body.startsWith("json=") ? new JSONObject(URLDecoder.decode(body.substring(5), StandardCharsets.UTF_8)) : new JSONObject();
			if (path.endsWith("/setdevice.php"))
			{
				__registrations.add(req.optString("googlepin"));
				answer(ex, "application/json", "{\"check\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
			}
			else if (path.endsWith("/setadvtransaction.php"))
			{
				__packages.put(req.optString("googleid"), req.optString("package"));
				answer(ex, "application/json", "{\"check\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
			}
			else if (path.endsWith("/searchadvtransaction.php"))
			{
				// Unpaid (no package) unless setadvtransaction.php recorded one for this player.
				String pack = __packages.get(req.optString("googleid"));
				JSONObject res = new JSONObject();
				res.put("check", "Success");
				if (pack != null)
				{
					res.put("package", pack);
					res.put("expdate", LocalDate.now().plusMonths(pack.equals("F") ? 12 : 6).toString());
				}
				answer(ex, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
			}
			else if (path.endsWith("/index.php"))
				answer(ex, "application/json", Files.readAllBytes(new File(DATA, "adsettings.json").toPath()));
			else if (path.endsWith("/mobilead/allgame.php"))
				answer(ex, "application/json", Files.readAllBytes(new File(DATA, "allgame.json").toPath()));
			else if (path.endsWith(".png") && new File(DATA, new File(path).getName()).isFile())
				// Not image/png: the JVM's URL.getContent() would then give an image producer, not
				// the stream the app reads.
				answer(ex, "application/octet-stream", Files.readAllBytes(new File(DATA, new File(path).getName()).toPath()));
			else
			{
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		}
		catch (Exception e)
		{
			ex.sendResponseHeaders(400, -1);
			ex.close();
		}
	}

	private static void answer(HttpExchange ex, String type, byte[] bytes) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void main(String[] args) throws IOException
	{
		GameServerStandIn stand = start();
		System.out.println("Game server stand-in on 127.0.0.1:" + stand.getPort());
	}
}
