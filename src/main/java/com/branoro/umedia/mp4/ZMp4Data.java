/*
 * Carries one audio or video packet with its timestamp and type tag, and for video the frame size
 * and key-frame flag.
 */
package com.branoro.umedia.mp4;

public class ZMp4Data {
    /**视频流*/
    public static final int VIDEO_TYPE = 100;

    /**音频流*/
    public static final int AUDIO_TYPE = 200;

    /**
     * Holds the array reference passed in, not a copy; len gives how many bytes are valid.
     */
    public byte[] data ;

    public int len;

    public long time_stamp;

    public int type;

    public int width;

    public int height;

    public int num;

    public boolean isKey;

    private static final String TAG = "ZMp4Data";

    public ZMp4Data(){

    }

    /**
     * 音频
     */
    public  ZMp4Data(byte[] data, int len, long time_stamp, int type) {
        // The audio constructor leaves width, height, num and isKey at 0 and false.
        this.data = data;
        this.len  = len;
        this.time_stamp = time_stamp;
        this.type = type;
    }

    /**
     * 视频
     */
    public  ZMp4Data(byte[] data, int len, long time_stamp, int width, int height, int type, boolean isKeyFrame) {
        this.data = data;
        this.len  = len;
        this.time_stamp = time_stamp;
        this.type = type;
        this.width = width;
        this.height = height;
        isKey = isKeyFrame;
    }
}
