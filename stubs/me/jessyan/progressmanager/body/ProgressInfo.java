// Stand-in for the ProgressManager library (me.jessyan.progressmanager), not served on Maven Central:
// a snapshot of how far one response body has been read.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long currentBytes;
    private final long contentLength;
    private final boolean finish;

    public ProgressInfo(long currentBytes, long contentLength, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    /** Bytes read so far. */
    public long getCurrentbytes() {
        return currentBytes;
    }

    /** Length announced by the server, -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    /** True once the whole body has been read. */
    public boolean isFinish() {
        return finish;
    }
}
