package com.zalterex.dsfast.c;

import java.io.IOException;

/**
 * /proc/<pid>/stat, for example "1234 (cat) S 1 ...".
 */
public final class Stat {
    private final String content;

    public static Stat forPid(int pid) throws IOException {
        return new Stat(ProcFile.readFile(String.format("/proc/%d/stat", pid)));
    }

    private Stat(String content) {
        this.content = content;
    }

    /**
     * The name in parentheses. It may itself hold ')' or spaces, so it ends at the last ')'.
     */
    public String getName() {
        return content.substring(content.indexOf('(') + 1, content.lastIndexOf(')'));
    }
}
