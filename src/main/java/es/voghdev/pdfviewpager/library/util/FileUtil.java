package es.voghdev.pdfviewpager.library.util;

/**
 * File name helpers of the PDF viewer.
 */
public class FileUtil {

    /**
     * The last path segment of the URL, without query or fragment: "http://h/docs/a.pdf?v=2" gives
     * "a.pdf". A URL without a name gives "".
     */
    public static String extractFileNameFromURL(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
