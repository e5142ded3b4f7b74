/*
 * Holds one process-wide camera state; creating any instance resets it to RUNNING.
 */
package com.branoro.brcode.scan.camera;

/**
 * 镜头状态
 */
public class CameraState {

    public static volatile State state;

    public enum State {
        RUNNING,
        PAUSE,
        RELEASE;
    }

    public CameraState(){
        state = State.RUNNING;
    }
}
