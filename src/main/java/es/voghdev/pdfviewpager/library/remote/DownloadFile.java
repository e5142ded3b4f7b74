package es.voghdev.pdfviewpager.library.remote;

/**
 * Downloads a file to a path and reports progress and the outcome to its listener.
 */
public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress and total in bytes; total is -1 when the server does not tell it. */
        void onProgressUpdate(int progress, int total);
    }
}
