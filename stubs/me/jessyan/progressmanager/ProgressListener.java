// Stand-in for the ProgressManager library (me.jessyan.progressmanager), not served on Maven Central:
// the listener that receives download progress for a URL.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
