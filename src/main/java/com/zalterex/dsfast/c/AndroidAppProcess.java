package com.zalterex.dsfast.c;

import java.io.IOException;

/**
 * A process of an app: its command line is the process name, for example "com.example.app" or
 * "com.example.app:remote".
 */
public class AndroidAppProcess extends AndroidProcess {
    public final String name;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException {
        super(pid);
        name = cmdline;
        uid = getStatus().getUid();
    }

    /**
     * The name up to a ':', which starts the name of a secondary process.
     */
    public String packageName() {
        return name.split(":")[0];
    }
}
