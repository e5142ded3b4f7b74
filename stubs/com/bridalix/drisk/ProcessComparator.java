// Stand-in for the app protection SDK's process ordering (com.bridalix.drisk.ProcessComparator):
// the most foreground first, by /proc/<pid>/oom_score_adj ascending (unreadable ones last), then
// the newest pid first.
package com.bridalix.drisk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

final class ProcessComparator implements Comparator<AndroidProcess> {

    ProcessComparator() {
    }

    @Override
    public int compare(AndroidProcess left, AndroidProcess right) {
        int byScore = Integer.compare(oomScoreAdj(left.pid), oomScoreAdj(right.pid));
        return byScore != 0 ? byScore : Integer.compare(right.pid, left.pid);
    }

    private static int oomScoreAdj(int pid) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/oom_score_adj")),
                    StandardCharsets.UTF_8);
            return Integer.parseInt(text.trim());
        } catch (IOException | NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
