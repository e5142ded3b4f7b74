package com.branoro.service.update.bean;

/**
 * The update service's answer (the app update check). No code reads a field of it.
 */
public class UpdateInfo {
}
