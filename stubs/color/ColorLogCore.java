// Stand-in for the TMF ColorLog writer (color.ColorLogCore): writes each line, as plain text, to
// <log dir>/<prefix>_<yyyyMMdd>.log while the log is open. The log dir is the config's log dir,
// or its cache dir when that can't be made; the encryption key of the config is not applied.
// At init, files of the prefix older than the keep days are deleted, then the oldest ones while
// the folder is over the size limit. The log starts open when the config enables ColorLog.
package color;

import com.tencent.tmf.colorlog.api.ColorLogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.BufferedWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ColorLogCore {

    private static ColorLogConfig sConfig;
    private static File sDir;
    private static boolean sOpen;
    private static Writer sWriter;
    private static String sWriterDay;

    public static synchronized void init(ColorLogConfig config) {
        closeWriter();
        sConfig = config;
        sDir = pickDir(config);
        sOpen = sDir != null && config.colorLogEnabled();
        if (sDir != null) {
            cleanUp();
        }
    }

    public static void d(String tag, String message) {
        write("D", tag, message);
    }

    public static void i(String tag, String message) {
        write("I", tag, message);
    }

    public static void w(String tag, String message) {
        write("W", tag, message);
    }

    public static void e(String tag, String message) {
        write("E", tag, message);
    }

    /**
     * Writes the title and the calling thread's stack.
     */
    public static void trace(String title) {
        StringBuilder sb = new StringBuilder(title == null ? "" : title);
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // skip getStackTrace, this method and ColorLogger.trace
        for (int k = Math.min(3, stack.length); k < stack.length; k++) {
            sb.append("\n\tat ").append(stack[k]);
        }
        write("T", "trace", sb.toString());
    }

    public static synchronized void flush(boolean isSyncFlush) {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException ignored) {
                closeWriter();
            }
        }
    }

    /**
     * The stacks of all live threads, one block per thread.
     */
    public static String getThreadStacks() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                sb.append("\tat ").append(element).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public static synchronized void destroy() {
        closeWriter();
        sOpen = false;
        sConfig = null;
        sDir = null;
    }

    /**
     * False before init or when no log dir could be made.
     */
    public static synchronized boolean openLog() {
        if (sDir == null) {
            return false;
        }
        sOpen = true;
        return true;
    }

    public static synchronized boolean closeLog() {
        sOpen = false;
        closeWriter();
        return true;
    }

    private static synchronized void write(String level, String tag, String message) {
        if (!sOpen || sDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (sWriter == null || !day.equals(sWriterDay)) {
                closeWriter();
                File file = new File(sDir, sConfig.getLogNamePrefix() + "_" + day + ".log");
                sWriter = new BufferedWriter(new FileWriter(file, true));
                sWriterDay = day;
            }
            sWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + message + "\n");
            sWriter.flush();
        } catch (IOException e) {
            closeWriter();
        }
    }

    private static File pickDir(ColorLogConfig config) {
        for (String path : new String[]{config.getLogDir(), config.getLogCacheDir()}) {
            if (path == null) {
                continue;
            }
            File dir = new File(path);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        return null;
    }

    private static void cleanUp() {
        String prefix = sConfig.getLogNamePrefix() + "_";
        File[] files = sDir.listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".log"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long oldest = System.currentTimeMillis() - sConfig.getLogMaxKeepDays() * 24L * 60 * 60 * 1000;
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (file.lastModified() < oldest || total > sConfig.getLogMaxSize()) {
                long length = file.length();
                if (file.delete()) {
                    total -= length;
                }
            }
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // nothing more to do with a writer that failed
            }
        }
        sWriter = null;
        sWriterDay = null;
    }
}
