// Stands in for the app's HTTP server (api.radio.example/service/do, the media, image and download hosts
// and the web page), reached through the http.proxyHost/http.proxyPort setting.
package com.fm.goodnight.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
	private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final int port;
	private final ServerSocket socket;
	private final Thread acceptor;
	private final File filesDir;
	private volatile StubServices services;

	private StubServer(int port) throws IOException {
		String dir = System.getProperty("stub.dir", "stubs/server");
		filesDir = new File(dir, "files");
		services = load();
		this.port = port;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(this::acceptLoop, "stub-server-" + port);
		acceptor.setDaemon(true);
	}

	public static synchronized StubServer start(int port) {
		StubServer server = RUNNING.get(port);
		if (server != null)
			return server;
		try {
			server = new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server cannot start on port " + port, e);
		}
		RUNNING.put(port, server);
		server.acceptor.start();
		return server;
	}

	private static StubServices load() throws IOException {
		String dir = System.getProperty("stub.dir", "stubs/server");
		return new StubServices(new File(System.getProperty("stub.data", dir + "/data.json")));
	}

	/** Forgets what was posted: the state is the seed data again. */
	public void reset() {
		try {
			services = load();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		synchronized (StubServer.class) {
			RUNNING.remove(port);
		}
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start(Integer.getInteger("stub.port", 18765));
		System.out.println("stub server on 127.0.0.1:" + server.port);
		server.acceptor.join();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> serve(client), "stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (socket.isClosed())
					return;
			}
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String head = readHead(in);
			if (head == null || head.isEmpty())
				return;
			String[] lines = head.split("\r\n");
			String line = lines[0];
			int sp1 = line.indexOf(' '), sp2 = line.lastIndexOf(' ');
			String method = line.substring(0, sp1);
			String target = sp2 > sp1 ? line.substring(sp1 + 1, sp2) : line.substring(sp1 + 1);
			Map<String, String> headers = new HashMap<>();
			for (int i = 1; i < lines.length; i++) {
				int c = lines[i].indexOf(':');
				if (c > 0)
					headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
			}
			byte[] body = readBody(in, headers);
			int scheme = target.indexOf("://");
			if (scheme >= 0) {
				int slash = target.indexOf('/', scheme + 3);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			if (path.endsWith("/service/do")) {
				Map<String, String> params = new HashMap<>();
				Map<String, byte[]> files = new LinkedHashMap<>();
				if (q >= 0)
					parseQuery(target.substring(q + 1), params);
				String type = headers.getOrDefault("content-type", "");
				if ("POST".equals(method) && type.toLowerCase(Locale.ROOT).startsWith("multipart/"))
					parseMultipart(body, type, params, files);
				else if ("POST".equals(method))
					parseForm(new String(body, StandardCharsets.UTF_8), params);
				String json = services.call(params.get("service"), params.get("data"), files);
				respond(out, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.isEmpty())
				name = "index.html";
			byte[] data = services.upload(name);
			File f = new File(filesDir, name);
			if (data == null && f.isFile())
				data = Files.readAllBytes(f.toPath());
			if (data == null)
				respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				respond(out, 200, contentType(name), data);
		} catch (IOException | RuntimeException e) {
			System.err.println("stub server: " + e);
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b, last = 0;
		while ((b = in.read()) >= 0) {
			buf.write(b);
			last = (last << 8) | b;
			if (last == 0x0D0A0D0A)
				break;
		}
		return buf.size() == 0 ? null : new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			while (true) {
				String size = readLine(in).trim();
				int semi = size.indexOf(';');
				int n = Integer.parseInt(semi < 0 ? size : size.substring(0, semi), 16);
				if (n == 0) {
					while (!readLine(in).isEmpty()) {
					}
					return buf.toByteArray();
				}
				buf.write(readFully(in, n));
				readLine(in);
			}
		}
		String len = headers.get("content-length");
		return len == null ? new byte[0] : readFully(in, Integer.parseInt(len));
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int b;
		while ((b = in.read()) >= 0 && b != '\n')
			if (b != '\r')
				sb.append((char) b);
		return sb.toString();
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] data = new byte[n];
		int off = 0;
		while (off < n) {
			int r = in.read(data, off, n - off);
			if (r < 0)
				throw new IOException("body ends early");
			off += r;
		}
		return data;
	}

	/** Splits on '&' outside JSON braces and strings: the app sends the data JSON unencoded. */
	static void parseQuery(String q, Map<String, String> out) {
		int depth = 0, start = 0;
		boolean str = false;
		for (int i = 0; i < q.length(); i++) {
			char ch = q.charAt(i);
			if (str) {
				if (ch == '\\')
					i++;
				else if (ch == '"')
					str = false;
			} else if (ch == '"')
				str = true;
			else if (ch == '{' || ch == '[')
				depth++;
			else if (ch == '}' || ch == ']')
				depth--;
			else if (ch == '&' && depth <= 0) {
				param(q.substring(start, i), out, false);
				start = i + 1;
			}
		}
		param(q.substring(start), out, false);
	}

	private static void parseForm(String body, Map<String, String> out) {
		for (String pair : body.split("&"))
			param(pair, out, true);
	}

	private static void param(String pair, Map<String, String> out, boolean encoded) {
		int eq = pair.indexOf('=');
		if (pair.isEmpty() || eq == 0)
			return;
		String key = decode(eq < 0 ? pair : pair.substring(0, eq));
		String value = eq < 0 ? "" : pair.substring(eq + 1);
		out.put(key, encoded || !value.startsWith("{") ? decode(value) : value);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return s;
		}
	}

	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		int bi = type.indexOf("boundary=");
		if (bi < 0)
			return;
		String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				return;
			start += 2;
			int next = indexOf(body, delim, start);
			if (next < 0)
				return;
			int hEnd = indexOf(body, crlf2, start);
			if (hEnd >= 0 && hEnd + 4 <= next - 2) {
				String hdr = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
				byte[] value = Arrays.copyOfRange(body, hEnd + 4, next - 2);
				Matcher n = NAME.matcher(hdr), fn = FILENAME.matcher(hdr);
				String name = n.find() ? n.group(1) : "", fname = fn.find() ? fn.group(1) : null;
				if (fname != null || !("service".equals(name) || "data".equals(name)))
					files.put(files.size() + "_" + (fname != null ? fname : name), value);
				else
					params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (data[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".mp3"))
			return "audio/mpeg";
		if (n.endsWith(".mp4"))
			return "video/mp4";
		if (n.endsWith(".html"))
			return "text/html; charset=UTF-8";
		return "application/octet-stream";
	}

	private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
