/*
 * Downloads a URL to a local path unless a file already exists there, returning false only when a
 * download fails.
 */
package com.weather;

import com.landerex.system;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class downFile {
	public boolean down(String httpurl, String localFilePath) {
		boolean r = true;
		File f = new File(localFilePath);
		if (f.exists() == true) {
			new system().p("不用下载" + f.getPath());
		} else {
			new system().p("需要下载" + httpurl);
			// 自动下载文件
			try (InputStream is = new URL(httpurl).openStream();
					FileOutputStream fos = new FileOutputStream(f)) {

				byte[] buf = new byte[1024];
				int numread;
				while (true) {
					numread = is.read(buf);
					// read returns -1 at the end of the stream, and any count below 1 ends the
					// copy.
					if (numread < 1) {
						break;
					}
					fos.write(buf, 0, numread);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The partial file is deleted so that the existence check does not skip a later
				// retry.
				f.delete();
				r = false;
			}
		}
		return r;
	}
}
