package com.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * 用 socket 以 multipart/form-data 方式上传表单字段和一个文件
 */
public class SocketHttpRequester {

	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		String boundary = "---------------------------7da2137580612";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append("--" + boundary + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
			sb.append(entry.getValue() + "\r\n");
		}
		sb.append("--" + boundary + "\r\n");
		sb.append("Content-Disposition: form-data; name=\"" + file.parameterName + "\"; filename=\"" + file.filname + "\"\r\n");
		sb.append("Content-Type: " + file.contentType + "\r\n\r\n");
		body.write(sb.toString().getBytes("UTF-8"));
		body.write(Files.readAllBytes(file.file.toPath()));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		URL url = new URL(path);
		int port = url.getPort() == -1 ? 80 : url.getPort();
		Socket socket = new Socket(url.getHost(), port);
		try {
			OutputStream out = socket.getOutputStream();
			String head = "POST " + url.getFile() + " HTTP/1.1\r\n"
					+ "Host: " + url.getHost() + (port != 80 ? ":" + port : "") + "\r\n"
					+ "Content-Type: multipart/form-data; boundary=" + boundary + "\r\n"
					+ "Content-Length: " + body.size() + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(head.getBytes("UTF-8"));
			body.writeTo(out);
			out.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String status = reader.readLine();
			return status != null && status.indexOf(" 200") > -1;
		} finally {
			socket.close();
		}
	}
}
