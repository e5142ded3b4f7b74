package com.branoro.base.util.cache;

import java.io.File;
import java.io.InputStream;

/**
 * File read and write helpers. The write methods return whether the write succeeded, and append
 * chooses between adding to a file and replacing its content.
 */
public interface FileCache {
    /**
     * 把String写入文件
     * @param filePath
     * @param content
     * @param append
     * @return
     */
    boolean writeFileFromString(String filePath, String content, boolean append);

    /**
     * 把byte数组写入文件
     * @param filePath
     * @param bytes
     * @param append
     * @return
     */
    boolean writeFileFromBytes(String filePath, byte[] bytes, boolean append);

    /**
     * 把输入流写入文件
     * @param filePath
     * @param is
     * @return
     */
    boolean writeFileFromIS(String filePath, InputStream is);

    /**
     * 读取文件内容为String
     * @param file
     * @return
     */
    String readFile2String(File file);

    /**
     * 读byte数据从文件
     * @param file
     * @return
     */
    byte[] readFile2Bytes(File file);

    /**
     * 以流的方式从文件读取byte数据
     * @param file
     * @return
     */
    byte[] readFile2BytesByStream(File file);

}
