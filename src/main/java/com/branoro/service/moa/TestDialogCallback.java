package com.branoro.service.moa;

/**
 * Shows each payload that MopCountly sends at once (a test aid; called on the main thread).
 */
public interface TestDialogCallback {
    void showDialog(String data);
}
