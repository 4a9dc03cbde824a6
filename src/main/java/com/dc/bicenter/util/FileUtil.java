/*
 * Static file helpers: split a name at its last dot, write a whole file from a string or bytes,
 * read a whole text file, create directories with retries and create a fresh temp directory. Write
 * failures are logged and rethrown as BicenterException.
 */
package com.dc.bicenter.util;

import com.dc.bicenter.core.BicenterException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

public class FileUtil {

    private static final Logger log = Logger.getLogger(FileUtil.class);

    /**
     * Uses the last dot: "a.tar.gz" gives "gz", and "a" or "a." gives "".
     */
    public static String getExtName(String fileName) {
        int idx = fileName.lastIndexOf(".");
        // 扩展名不能带.
        return idx < 0 ? "" : fileName.substring(idx + 1);
    }

    /**
     * 截取掉扩展名
     * @param fileName
     * @return
     *
     */
    public static String trunkExtName(String fileName) {
        // "a.tar.gz" gives "a.tar"; a name with no dot comes back unchanged.
        int idx = fileName.lastIndexOf(".");
        return idx < 0 ? fileName : fileName.substring(0, idx);
    }

    /**
     * 将字符串内容写到文件
     * @param path
     * @param content
     *
     */
    public static void writeToFile(String path, String content) {
        writeToFile(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 将字节内容写到文件
     * @param path
     * @param content
     *
     */
    public static void writeToFile(String path, byte[] content) {
        // Replaces any existing content. The finally block closes the stream again when the write
        // or open fails midway.
        File file = new File(path);
        FileOutputStream fw = null;
        try {
            fw = new FileOutputStream(file);
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (IOException e) {
        	log.error(e);
            throw new BicenterException(e);
        } finally {
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

    }

	/**
	 * A missing file gives a RuntimeException before opening. FileReader decodes with the platform
	 * default charset, and an empty file gives "".
	 */
	public static String readTextFile(String fileName) throws IOException {
		FileReader fileReader = null;
		try {
			if(!new File(fileName).exists())
        	{
        		throw new RuntimeException(fileName + " file not exist!");
        	}
			fileReader = new FileReader(fileName);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String text = "";
			String line;
			// Every line, the last included, gets a separator.
			while((line = bufferedReader.readLine()) != null)
			{
				text += line + System.getProperty("line.separator");
			}
			return text;
		} finally {
			try {
				fileReader.close();
			} catch (Exception e) {
			}
		}
	 }

	/**
	   * 创建目录 如果指定目录不存在，则创建该目录
	   *
	   * @param dir 目录名称
	   *
	   */
	  public static void mkdirs(String dir) {
	    File folder = new File(dir);
	    int retries = 0;
	    // mkdirs also returns false when the folder already exists, which counts as success.
	    // Otherwise the 11th failed attempt throws, when retries reaches 11.
	    while (!folder.mkdirs()) {
	      // 创建失败但目录已存在时视为成功，否则重试
	      if (folder.exists()) {
	        break;
	      }
	      retries++;
	      if (retries > 10) {
	        throw new RuntimeException(String.format("创建目录 失败: %s ", dir));
	      }
	    }
	  }

	  public static File createTempDirectory()
	      throws IOException
	  {
	      final File temp;

	      // The temp file only reserves a unique path; it is deleted and recreated as a directory.
	      temp = File.createTempFile("bicenterfin", Long.toString(System.nanoTime()));

	      if(!(temp.delete()))
	      {
	          throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
	      }

	      if(!(temp.mkdir()))
	      {
	          throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
	      }

	      return (temp);
	  }
}
