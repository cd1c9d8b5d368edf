package com.weather;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// 取网页的文本内容
public class geturlstr {

	// 按 UTF-8 读取
	public String get(String url, String referer) {
		return read(url, referer, false);
	}

	// 按服务器声明的编码读取(如 GBK 的城市列表)
	public String get2(String url, String referer) {
		return read(url, referer, true);
	}

	private String read(String url, String referer, boolean servercharset) {
		StringBuilder sb = new StringBuilder();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Referer", referer);
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (servercharset && type != null && type.indexOf("charset=") > -1) {
				charset = type.substring(type.indexOf("charset=") + 8).trim();
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset))) {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}
}
