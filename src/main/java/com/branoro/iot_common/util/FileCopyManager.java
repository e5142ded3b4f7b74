package com.branoro.iot_common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Counts and unpacks the bundled resource zips (see CheckResourceTimerTask).
 */
public class FileCopyManager {

    /**
     * The number of files (folders not counted) in the zip at zipPath; when there is no such file,
     * in the asset of the same name. 0 when neither can be read.
     */
    public static int getZipFileLength(Context context, String zipPath) {
        File zip = new File(zipPath);
        try (InputStream in = zip.exists() ? new FileInputStream(zip) : context.getAssets().open(zip.getName());
             ZipInputStream zin = new ZipInputStream(in)) {
            int count = 0;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    count++;
                }
            }
            return count;
        } catch (IOException e) {
            HelperLog.e("FileCopyManager", "cannot read " + zipPath + ": " + e.getMessage());
            return 0;
        }
    }

    /** The number of files under the folder, in all its subfolders; 0 when there is no such folder. */
    public static int getFolderFileLength(String folderPath) {
        return countFiles(new File(folderPath));
    }

    private static int countFiles(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += countFiles(child);
            }
        }
        return count;
    }

    /** Unpacks the zip into the folder, replacing files of the same name. */
    public static void unZipFile(String zipPath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot make folder " + parent);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
