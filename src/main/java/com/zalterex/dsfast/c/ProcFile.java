package com.zalterex.dsfast.c;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A file under /proc, read whole when it is made.
 */
public class ProcFile implements Parcelable {
    public final String content;

    /**
     * Returns the whole text of the file. /proc files report a size of 0, so it is read to the end.
     */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    protected ProcFile(String path) throws IOException {
        content = readFile(path);
    }

    protected ProcFile(Parcel in) {
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }
}
