// Stand-in for the app protection SDK's /proc/<pid>/status reader (com.bridalix.drisk.Status).
package com.bridalix.drisk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Status {

    public final String contents;

    private Status(String contents) {
        this.contents = contents;
    }

    public static Status get(int pid) throws IOException {
        return new Status(new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/status")), StandardCharsets.UTF_8));
    }

    /**
     * The real uid from the "Uid:" line; -1 when the line is missing or unreadable.
     */
    public int getUid() {
        for (String line : contents.split("\n")) {
            if (line.startsWith("Uid:")) {
                String[] parts = line.substring(4).trim().split("\\s+");
                try {
                    return Integer.parseInt(parts[0]);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
