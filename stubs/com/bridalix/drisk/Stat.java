// Stand-in for the app protection SDK's /proc/<pid>/stat reader (com.bridalix.drisk.Stat).
package com.bridalix.drisk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Stat {

    public final String contents;

    private Stat(String contents) {
        this.contents = contents;
    }

    public static Stat get(int pid) throws IOException {
        return new Stat(new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/stat")), StandardCharsets.UTF_8));
    }

    /**
     * The command name, the text in brackets after the pid; "" when there is none.
     */
    public String getName() {
        int open = contents.indexOf('(');
        int close = contents.lastIndexOf(')');
        return open >= 0 && close > open ? contents.substring(open + 1, close) : "";
    }
}
