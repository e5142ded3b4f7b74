/*
 * Implements FileCache by passing each call directly to FileIOUtils from the utilcode library and
 * returning its result. Byte writes and the plain byte read use the library's channel-based
 * variants, while readFile2BytesByStream uses the stream variant.
 */
package com.branoro.base.util.cache;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.InputStream;

class FileCacheImpl implements FileCache {
    @Override
    public boolean writeFileFromString(String filePath, String content, boolean append) {
        return FileIOUtils.writeFileFromString(filePath, content, append);
    }

    @Override
    public boolean writeFileFromBytes(String filePath, byte[] bytes, boolean append) {
        // The final argument is passed as a fixed false; callers cannot change it.
        return FileIOUtils.writeFileFromBytesByChannel(filePath, bytes, append, false);
    }

    @Override
    public boolean writeFileFromIS(String filePath, InputStream is) {
        return FileIOUtils.writeFileFromIS(filePath, is);
    }

    @Override
    public String readFile2String(File file) {
        return FileIOUtils.readFile2String(file);
    }

    @Override
    public byte[] readFile2Bytes(File file) {
        return FileIOUtils.readFile2BytesByChannel(file);
    }

    @Override
    public byte[] readFile2BytesByStream(File file) {
        return FileIOUtils.readFile2BytesByStream(file);
    }
}
