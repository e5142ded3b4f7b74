/*
 * Feeds pushed stream bytes to the ijkplayer through an in-memory okio buffer: writers append with
 * writeBuffer, the player pulls through readAt, and read sizes are trimmed to whole 188-byte TS
 * packets. Every buffer access takes the write lock, and a volatile closed flag makes writes a
 * no-op after close until openBuffer runs.
 */
package com.branoro.unionmedia.player;

import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okio.Buffer;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class LiveDataSource implements IMediaDataSource {

    /**
     * 3M
     */
    private static final long MAX_SIZE = 3 * 1024 * 1024;

    private Buffer mBuffer;

    private ReadWriteLock mLock;

    /**
     * Starts true, but the constructor calls openBuffer, so a new instance accepts writes at once.
     */
    private volatile boolean isClose = true;

    public LiveDataSource() {
        mLock = new ReentrantReadWriteLock();
        mBuffer = new Buffer();
        openBuffer();
    }

    /**
     * 写数据
     */
    public void writeBuffer(byte[] data, int size) {
        if (data != null && size > 0 && !isClose) {
            mLock.writeLock().lock();
            // Once more than 3 MB is pending, all unread data is dropped before appending, keeping
            // memory bounded when the reader stalls.
            if (mBuffer.size() > MAX_SIZE) {
                mBuffer.clear();
            }
            mBuffer.write(data, 0, size);
            mLock.writeLock().unlock();
        }
    }

    /**
     * 重置
     */
    public void resetBuffer() {
        // Drops pending data without touching the closed flag.
        mLock.writeLock().lock();
        mBuffer.clear();
        mLock.writeLock().unlock();
    }

    /**
     * 读数据，长度按188字节的TS包对齐
     */
    public int readBuffer(byte[] buffer, int offset, int length) {
        // Stays -1 when the buffer is empty.
        int read = -1;
        mLock.writeLock().lock();
        if (mBuffer.size() > 0) {
            int len = length;
            // A 32768 request becomes 32712, which is 174 packets; other lengths round down, e.g.
            // 1000 - 1000 % 188 = 940, five packets, and any length under 188 becomes 0.
            if (32768 == length) {
                //32712是188的整数倍
                len = 32712;
            } else {
                len -= length % 188;
            }
            try {
                // May copy fewer bytes than len when less data is buffered.
                read = mBuffer.read(buffer, offset, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mLock.writeLock().unlock();
        return read;
    }

    /**
     * 关闭缓冲
     */
    public void closeBuffer() {
        isClose = true;
        mLock.writeLock().lock();
        mBuffer.clear();
        mLock.writeLock().unlock();
    }

    /**
     * 打开缓冲
     */
    public void openBuffer() {
        isClose = false;
    }

    /**
     * 清理
     */
    public void clearBuffer() {
        mLock.writeLock().lock();
        mBuffer.clear();
        mLock.writeLock().unlock();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        int ret = readBuffer(buffer, offset, size);
        // Turns the empty-buffer -1 into 0; position is ignored, so data always comes out in
        // arrival order.
        if (ret <= 0) {
            ret = 0;
        }
        return ret;
    }

    @Override
    public void close() throws IOException {
        closeBuffer();
    }

    @Override
    public long getSize() throws IOException {
        // No total length is tracked, so -1 is reported.
        return -1;
    }
}
