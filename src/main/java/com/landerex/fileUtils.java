/*
 * Keeps a base directory string, set at first to the external storage root with a trailing slash.
 * setSDPATH can replace it. Every path is the base with the caller's name glued on.
 * writeSDFromInput makes the directory, then the file, then copies the stream into it in 4 KB
 * chunks, and returns null if any step throws.
 */
package com.landerex;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class fileUtils {
  /**
   * Names are appended with no separator added, so a replacement path needs its own trailing slash
   * to give child paths.
   */
  private String SDCardRoot;

  public fileUtils() {
    // 得到当前外部存储设备的目录
    // /SDCARD
    SDCardRoot = Environment.getExternalStorageDirectory() + "/";
  }
  
  public String getSDPATH(){
	  return SDCardRoot;
  }
  
  public void setSDPATH(String path){
	  SDCardRoot=path;
  }

  /**
   * 在SD卡上创建文件
   * 
   * @throws IOException
   */
  public File createSDFile(String fileName) throws IOException {
    File file = new File(SDCardRoot + fileName);
    // The createNewFile result is ignored, so a file that already exists is returned as it is.
    file.createNewFile();
    return file;
  }

  /**
   * 在SD卡上创建目录
   *
   * @param dirName
   */
  public File createSDDir(String dirName) {
    File dir = new File(SDCardRoot + dirName);
    // mkdir creates only the last directory level; if a parent is missing it fails quietly.
    dir.mkdir();
    return dir;
  }

  /**
   * 判断SD卡上的文件是否存在
   */
  public boolean isFileExist(String fileName) {
    File file = new File(SDCardRoot + fileName);
    return file.exists();
  }


  
  public File writeSDFromInput(String path, String FileName,
      InputStream input) {
    File file = null;
    OutputStream output = null;
    try {
      createSDDir(path);
      // The file name is path + FileName with nothing between, so "a/" and "b.txt" give base +
      // "a/b.txt", while "a" and "b.txt" give base + "ab.txt".
      file = createSDFile(path + FileName);
      output = new FileOutputStream(file);
      byte buffer[] = new byte[4 * 1024];
      int temp;
      while ((temp = input.read(buffer)) != -1) {
        output.write(buffer, 0, temp);
      }
      output.flush();
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure drops the File reference, so the caller gets null even if a partial file was
      // already written.
      file = null;
    } finally {
      try {
        output.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return file;

  }
 

}
