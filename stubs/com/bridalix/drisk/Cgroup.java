// Stand-in for the app protection SDK's /proc/<pid>/cgroup reader (com.bridalix.drisk.Cgroup).
package com.bridalix.drisk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Cgroup {

    public final String contents;

    private Cgroup(String contents) {
        this.contents = contents;
    }

    public static Cgroup get(int pid) throws IOException {
        return new Cgroup(new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cgroup")), StandardCharsets.UTF_8));
    }

    /**
     * True when the process sits in a background scheduling group.
     */
    public boolean isBackground() {
        return contents.contains("bg_non_interactive") || contents.contains("/background");
    }
}
