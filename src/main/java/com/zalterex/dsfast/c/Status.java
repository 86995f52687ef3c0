package com.zalterex.dsfast.c;

import java.io.IOException;

/**
 * /proc/<pid>/status, one "Key:\tvalue" per line.
 */
public final class Status {
    private final String content;

    public static Status forPid(int pid) throws IOException {
        return new Status(ProcFile.readFile(String.format("/proc/%d/status", pid)));
    }

    private Status(String content) {
        this.content = content;
    }

    /**
     * The real uid: the first of the four numbers on the "Uid:" line, or -1 where there is none.
     */
    public int getUid() {
        for (String line : content.split("\n")) {
            if (line.startsWith("Uid:")) {
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        return -1;
    }
}
