// Stand-in for the outside servers that the app talks to; stubs/hosts points their names at this machine.
// Start it from the project's root:  java stubs/StubServer.java [port]   (port 80 unless given)
// It answers by the Host header, reads its records from stubs/data and keeps uploads in stubs/uploads.
// Ads (ads.example) are asked over https and get no stand-in: no ad. Customer service answers a user with
//   http://m.update.example/android/kf.asp?userid=<id>&message=<reply>   (without message: that user's messages)
// and a captcha's code reads as text at http://www.xcjjw.gov.cn/stub/code (with the session's Cookie).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {
	static final Path DATA = Paths.get("stubs/data");
	static final Path UPLOADS = Paths.get("stubs/uploads");
	static final Charset GBK = Charset.forName("GBK");
	static final Charset UTF8 = StandardCharsets.UTF_8;
	static final Random random = new Random();
	static final Map<String, String> codes = new ConcurrentHashMap<>(); // 会话 -> 验证码
	static final Map<String, List<String>> chats = new ConcurrentHashMap<>(); // 用户 -> 发给客服的消息
	static final Map<String, List<String>> replies = new ConcurrentHashMap<>(); // 用户 -> 未取的回复
	static final Map<String, List<String>> imgmessages = new ConcurrentHashMap<>(); // 相片 -> 留言(JSON)
	static final AtomicInteger uploads = new AtomicInteger();
	// 3x5 点阵数字
	static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111",
			"111101111001111" };

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Files.createDirectories(UPLOADS);
		try (var files = Files.list(UPLOADS)) {
			uploads.set((int) files.count());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 50);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("stand-in servers listening on port " + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery(), UTF8);
			System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI());
			switch (host) {
			case "www.xcjjw.gov.cn" -> xcjjw(ex, path, params(new String(body, GBK), GBK));
			case "m.query-service.example" -> {
				String[] r = find("wfdm.txt", 0, q.getOrDefault("xw", ""));
				send(ex, 200, r == null ? "" : r[1] + "<#>" + r[2] + "<#>" + r[3], "text/plain", UTF8);
			}
			case "m.weather.com.cn", "www.weather.com.cn" -> weather(ex, path);
			case "weather.news.qq.com" -> send(ex, 200, Files.readString(DATA.resolve("cities.js")), "application/x-javascript; charset=gbk", GBK);
			case "api.map.baidu.com" -> geocoder(ex, q.getOrDefault("location", "0,0"));
			case "m.weather-upload.example" -> photos(ex, path, body);
			case "m.update.example" -> update(ex, path, q, body);
			case "gajadmin.qz.gov.cn" -> detail(ex, ex.getRequestURI().toString());
			default -> send(ex, 404, "unknown host " + host, "text/plain", UTF8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, e.toString(), "text/plain", UTF8);
		}
	}

	// 交警网:会话,验证码,车辆、违法和驾驶证查询
	static void xcjjw(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? "" : cookie.replaceAll(".*ASPSESSIONIDSTUB=([^;]*).*", "$1");
		switch (path) {
		case "/default.asp" -> {
			ex.getResponseHeaders().add("Set-Cookie", "ASPSESSIONIDSTUB=" + Long.toHexString(random.nextLong()) + "; path=/");
			send(ex, 200, "<html><body>宣城交警</body></html>", "text/html; charset=gbk", GBK);
		}
		case "/inc/checkcode.asp" -> {
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(session, code);
			sendBytes(ex, 200, captcha(code), "image/png");
		}
		case "/stub/code" -> send(ex, 200, codes.getOrDefault(session, ""), "text/plain", UTF8);
		case "/chaxun.asp", "/weizhang.asp" -> {
			String code = codes.remove(session);
			if (code == null || !code.equals(form.get("Form_Code"))) {
				send(ex, 200, "<script>\nalert('查询验证码输入错误,请返回重新输入');history.back();\n</script>", "text/html; charset=gbk", GBK);
			} else {
				String page = switch (form.getOrDefault("search_type", "")) {
				case "veh" -> vehiclepage(form.getOrDefault("license", ""), form.getOrDefault("types", ""));
				case "ill" -> violationpage(form.getOrDefault("license", ""), form.getOrDefault("types", ""));
				default -> driverpage(form.getOrDefault("idcard", ""));
				};
				send(ex, 200, page, "text/html; charset=gbk", GBK);
			}
		}
		default -> send(ex, 404, "not found", "text/plain", UTF8);
		}
	}

	static String vehiclepage(String license, String types) throws IOException {
		for (String[] v : rows("vehicles.txt")) {
			if (v[0].equalsIgnoreCase(license) && v[1].equals(types)) {
				return "<html><body>\n<div>数据更新日期：" + v[5] + "&nbsp;</div>\n<table>\n<tr><td><strong>号牌号码</strong></td><td><strong>有效期止</strong></td>"
						+ "<td><strong>强制报废期止</strong></td><td><strong>状态</strong></td></tr>\n<tr><td>" + v[0] + "</td><td>" + v[2]
						+ "</td><td>" + v[3] + "</td><td>" + v[4] + "</td></tr>\n</table>\n</body></html>";
			}
		}
		return "<html><body>\n<center>未找到您查询的信息</center>\n</body></html>";
	}

	static String violationpage(String license, String types) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] v : rows("violations.txt")) {
			if (v[0].equalsIgnoreCase(license) && v[1].equals(types)) {
				sb.append("<tr class=\"row\"><td>" + v[2] + "</td><td>" + v[3] + "</td><td>" + v[4] + "</td><td>" + v[5] + "</td><td>" + v[6] + "</td></tr>\n");
			}
		}
		if (sb.length() == 0) {
			return "<html><body>\n<center>没有违法信息</center>\n</body></html>";
		}
		return "<html><body>\n<table>\n<tr><td>号牌种类</td><td>号牌号码</td><td>违法时间</td><td>违法地点</td><td>违法行为</td></tr>\n" + sb + "</table>\n</body></html>";
	}

	static String driverpage(String idcard) throws IOException {
		String[] d = find("drivers.txt", 0, idcard);
		if (d == null) {
			return "<html><body>\n<center>未找到您查询的信息</center>\n</body></html>";
		}
		StringBuilder sb = new StringBuilder("<html><body>\n<table>\n");
		String[] names = { "体检日期", "准驾车型", "换证日期", "状态" };
		for (int i = 0; i < names.length; i++) {
			sb.append("<tr><td>" + names[i] + "</td><td bgcolor=\"#EEEEEE\">&nbsp;" + d[i + 1] + "</td></tr>\n");
		}
		sb.append("</table>\n<table>\n<tr><td>当事人</td><td>违法时间</td><td>违法地点</td><td>违法行为</td><td>违法金额</td><td>违法记分</td></tr>\n");
		for (String[] w : rows("driverwfs.txt")) {
			if (w[0].equals(idcard)) {
				sb.append("<tr><td>" + String.join("</td><td>", List.of(w).subList(1, 7)) + "</td></tr>\n");
			}
		}
		return sb.append("</table>\n</body></html>").toString();
	}

	static byte[] captcha(String code) throws IOException {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, 0xffffff);
			}
		}
		for (int c = 0; c < 4; c++) {
			String bits = DIGITS[code.charAt(c) - '0'];
			for (int i = 0; i < 15; i++) {
				if (bits.charAt(i) == '1') {
					for (int dx = 0; dx < 4; dx++) {
						for (int dy = 0; dy < 4; dy++) {
							img.setRGB(6 + c * 18 + (i % 3) * 4 + dx, 5 + (i / 3) * 4 + dy, 0x2040a0);
						}
					}
				}
			}
		}
		return image(img, "png");
	}

	// 天气:城市的预报,天气和指数图标
	static void weather(HttpExchange ex, String path) throws IOException {
		if (path.endsWith(".gif")) {
			BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
			int color = path.hashCode() & 0xffffff;
			for (int x = 0; x < 20; x++) {
				for (int y = 0; y < 20; y++) {
					img.setRGB(x, y, (x + y) % 5 == 0 ? 0xffffff : color);
				}
			}
			sendBytes(ex, 200, image(img, "gif"), "image/gif");
			return;
		}
		Path f = DATA.resolve("weather").resolve(path.replaceAll(".*/([0-9]+)\\.html$", "$1") + ".json");
		if (path.matches("/data/[0-9]+\\.html") && Files.exists(f)) {
			send(ex, 200, Files.readString(f), "text/html; charset=utf-8", UTF8);
		} else {
			send(ex, 404, "<html><body>404</body></html>", "text/html", UTF8);
		}
	}

	// 逆地理编码:离坐标最近的地点
	static void geocoder(HttpExchange ex, String location) throws IOException {
		String[] ll = location.split(",");
		double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
		String[] best = null;
		double min = Double.MAX_VALUE;
		for (String[] p : rows("places.txt")) {
			double d = Math.pow(Double.parseDouble(p[0]) - lat, 2) + Math.pow(Double.parseDouble(p[1]) - lng, 2);
			if (d < min) {
				min = d;
				best = p;
			}
		}
		send(ex, 200, "renderReverse({\"status\":0,\"result\":{\"location\":{\"lng\":" + lng + ",\"lat\":" + lat + "},\"formatted_address\":\""
				+ best[5] + "\",\"addressComponent\":{\"city\":\"" + best[3] + "\",\"district\":\"" + best[4] + "\",\"province\":\"" + best[2]
				+ "\"}}})", "text/javascript; charset=utf-8", UTF8);
	}

	// 随手拍:上传相片(只收 JPEG),取回相片
	static void photos(HttpExchange ex, String path, byte[] body) throws IOException {
		if (path.equals("/android/upload.aspx")) {
			String id = upload(ex, body, "image");
			send(ex, id == null ? 400 : 200, id == null ? "<result></result>" : "<result>" + id + "</result>", "text/html", UTF8);
		} else if (path.matches("/upload/[0-9]+\\.jpg") && Files.exists(UPLOADS.resolve(path.substring(8)))) {
			sendBytes(ex, 200, Files.readAllBytes(UPLOADS.resolve(path.substring(8))), "image/jpeg");
		} else {
			send(ex, 404, "not found", "text/plain", UTF8);
		}
	}

	// 保存 multipart 表单:文件存为 <编号>.jpg 或 .amr,字段存为 <编号>.txt;返回编号
	static String upload(HttpExchange ex, byte[] body, String filefield) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		StringBuilder fields = new StringBuilder();
		byte[] file = null;
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.contains("name=\"")) {
				continue;
			}
			String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
			String value = part.substring(head + 4, part.length() - 2);
			if (name.equals(filefield)) {
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				fields.append(name + "=" + new String(value.getBytes(StandardCharsets.ISO_8859_1), UTF8) + "\n");
			}
		}
		boolean jpeg = file != null && file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
		if (file == null || (filefield.equals("image") && !jpeg)) {
			return null;
		}
		String id = uploads.incrementAndGet() + "";
		Files.write(UPLOADS.resolve(id + (jpeg ? ".jpg" : ".amr")), file);
		Files.writeString(UPLOADS.resolve(id + ".txt"), fields);
		return id;
	}

	// 软件网站:相片留言,客服聊天
	static void update(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException {
		String user = q.getOrDefault("userid", "");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (path) {
		case "/android/getimgmessage.asp" -> send(ex, 200, "{\"message\":[" + String.join(",", imgmessages.getOrDefault(q.getOrDefault("d_id", ""), List.of())) + "]}", "text/html", UTF8);
		case "/android/imgmessage.asp" -> {
			imgmessages.computeIfAbsent(q.getOrDefault("d_id", ""), k -> new ArrayList<>())
					.add("{\"time\":\"" + now + "\",\"username\":\"" + json(q.getOrDefault("name", "")) + "\",\"message\":\"" + json(q.getOrDefault("message", "")) + "\"}");
			send(ex, 200, "<result>留言成功</result>", "text/html", UTF8);
		}
		case "/android/chat.asp" -> {
			chats.computeIfAbsent(user, k -> new ArrayList<>()).add(now + " " + q.getOrDefault("message", ""));
			send(ex, 200, "<result>ok</result>", "text/html", UTF8);
		}
		case "/android/upchat.aspx" -> {
			String id = upload(ex, body, "voice");
			if (id != null) {
				String fields = Files.readString(UPLOADS.resolve(id + ".txt"));
				chats.computeIfAbsent(fields.replaceAll("(?s).*userid=([^\n]*).*", "$1"), k -> new ArrayList<>()).add(now + " [语音] stubs/uploads/" + id + ".amr");
			}
			send(ex, id == null ? 400 : 200, "<result>" + (id == null ? "" : "ok") + "</result>", "text/html", UTF8);
		}
		case "/android/getchat.asp" -> {
			List<String> list = replies.remove(user);
			StringBuilder sb = new StringBuilder();
			for (String m : list == null ? List.<String>of() : list) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"time\":\"" + now + "\",\"message\":\"" + json(m) + "\"}");
			}
			send(ex, 200, "{\"message\":[" + sb + "]}", "text/html", UTF8);
		}
		case "/android/kf.asp" -> {
			if (q.containsKey("message")) {
				replies.computeIfAbsent(user, k -> new ArrayList<>()).add(q.get("message"));
			}
			send(ex, 200, String.join("\n", chats.getOrDefault(user, List.of())), "text/plain; charset=utf-8", UTF8);
		}
		default -> send(ex, 404, "not found", "text/plain", UTF8);
		}
	}

	// 违法详细信息
	static void detail(HttpExchange ex, String uri) throws IOException {
		String[] d = find("details.txt", 0, uri);
		if (d == null) {
			send(ex, 404, "<html><body>没有记录</body></html>", "text/html; charset=gbk", GBK);
			return;
		}
		String[] names = { "车牌号码", "车辆类型", "车辆速度", "车辆限速", "违法行为", "违法地点", "违法时间" };
		StringBuilder sb = new StringBuilder("<html><body>\n<table>\n");
		for (int i = 0; i < names.length; i++) {
			sb.append("<tr><td class=\"t\">" + names[i] + "</td><td>" + d[i + 1] + "</td></tr>\n");
		}
		send(ex, 200, sb.append("</table>\n</body></html>").toString(), "text/html; charset=gbk", GBK);
	}

	static List<String[]> rows(String file) throws IOException {
		List<String[]> list = new ArrayList<>();
		for (String line : Files.readAllLines(DATA.resolve(file))) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				list.add(line.split("\\|"));
			}
		}
		return list;
	}

	static String[] find(String file, int col, String key) throws IOException {
		for (String[] r : rows(file)) {
			if (r[col].equals(key)) {
				return r;
			}
		}
		return null;
	}

	static Map<String, String> params(String s, Charset cs) {
		Map<String, String> map = new HashMap<>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(kv.substring(0, i), cs), URLDecoder.decode(kv.substring(i + 1), cs));
				}
			}
		}
		return map;
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static byte[] image(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String text, String type, Charset cs) throws IOException {
		sendBytes(ex, status, text.getBytes(cs), type);
	}

	static void sendBytes(HttpExchange ex, int status, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
