// Stand-in for the TMF ColorLog uploader (color.LogUploadManager): reads the log file and sends it
// through the gateway client; the callback gets the gateway's answer.
package color;

import com.tencent.tmf.colorlog.api.IColorLogUploadCallback;
import com.tencent.tmf.shark.api.IShark;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LogUploadManager {

    /** Command id of a log upload request. */
    public static final int CMD_UPLOAD_LOG = 1;
    /** The file could not be read. */
    public static final int ERR_FILE = -2;
    /** No gateway client was given. */
    public static final int ERR_NO_SHARK = -3;

    private static final LogUploadManager INSTANCE = new LogUploadManager();

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(IShark shark, String filePath, IColorLogUploadCallback callback) {
        if (shark == null) {
            answer(callback, ERR_NO_SHARK, "no gateway client");
            return;
        }
        byte[] body;
        try {
            body = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            answer(callback, ERR_FILE, "can't read " + filePath);
            return;
        }
        shark.sendRequest(CMD_UPLOAD_LOG, body, (errCode, response) ->
                answer(callback, errCode, errCode == 0 ? "" : "upload of " + filePath + " failed: " + errCode));
    }

    private static void answer(IColorLogUploadCallback callback, int errCode, String msg) {
        if (callback != null) {
            callback.onUploadResult(errCode, msg);
        }
    }
}
