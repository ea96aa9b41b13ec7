// Stand-in for the game's own web server: setdevice.php, setadvtransaction.php and
// searchadvtransaction.php on the app host, index.php on the ad host, mobilead/allgame.php and
// its images. It listens on a free loopback port and becomes the JVM's http proxy, so the app's
// unchanged http:// URLs reach it; it routes by the path and answers from the files in data/.
package com.garnera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameServerStandIn
{
	// Maven runs with the project folder as working directory.
	private static final File DATA = new File("stubs/com/garnera/server/data");

	private HttpServer __server = null;
	private final List<String> __registrations = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> __paths = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> __packages = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Starts on a free loopback port and points http.proxyHost/http.proxyPort at it.
	 */
	public static GameServerStandIn start() throws IOException
	{
		GameServerStandIn stand = new GameServerStandIn();
		stand.__server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		stand.__server.createContext("/", stand::handle);
		stand.__server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + stand.getPort());
		return stand;
	}

	public void stop()
	{
		__server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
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

	/** The path of every request, in order. */
	public List<String> getPaths()
	{
		return new ArrayList<String>(__paths);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		__paths.add(path);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try
		{
			// The app sends "json=" and the JSON text as is, neither URL-encoded nor compressed.
			JSONObject req = body.startsWith("json=") ? new JSONObject(body.substring(5)) : new JSONObject();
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
