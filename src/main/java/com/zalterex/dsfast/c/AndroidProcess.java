/*
 * Represents one running process by its pid and command line, both fixed at construction, and can
 * be passed between components as a Parcelable. The pid constructor stores the pid, then resolves
 * the command line through getProcessName, which prefers /proc/<pid>/cmdline and falls back to the
 * name from Stat.forPid. getCgroup and getStatus do not cache anything: each call builds a fresh
 * object for the same pid. writeToParcel and the Parcel constructor share one layout, the cmdline
 * string followed by the pid int, so a change to either must be mirrored in the other.
 */
package com.zalterex.dsfast.c;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AndroidProcess implements Parcelable
{  
	/**
	 * Identifies the /proc entry behind every lookup made by getProcessName, getCgroup and
	 * getStatus.
	 */
	public final int pid;
	public final String cmdline;

	/**
	 * An IOException can only come from the Stat fallback inside getProcessName, because the
	 * cmdline read and the text-file reads catch their own failures; when it is thrown no object
	 * is built.
	 */
	public AndroidProcess(int pid) throws IOException
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            // The relative name is resolved against the process working directory; if opening
            // fails, br stays null and op.txt is tried next.
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    // A line made only of spaces splits into an empty array and is skipped, so "
                    // " is passed over, while any other line, including an empty one, ends the
                    // loop.
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            // If neither file opened, br is null here; the exception from close is swallowed by
            // the empty catch, so construction carries on.
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// The pid is stored before the name lookup; both fields are final and are each assigned
		// exactly once on every path.
		this.pid = pid;
        this.cmdline = getProcessName(pid);
	}

	/**
	 * Returns /proc/<pid>/cmdline, or the name from the stat file when that is unusable. For
	 * example, pid 1234 reads "/proc/1234/cmdline".
	 */
	static String getProcessName(int pid) throws IOException
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		String cmdline = null;

		try
		{
			// The kernel separates arguments with NUL characters, and trim strips trailing
			// characters at or below a space, so "app.name\0" becomes "app.name".
			cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
		}
		catch (IOException e)
		{
		}

		// The fallback covers a failed read (null), an empty file such as a kernel thread
		// produces, and the literal text "null".
		if (TextUtils.isEmpty(cmdline) || "null".equals(cmdline))
		{
            return Stat.forPid(pid).getName();
		}

		return cmdline;
	}

	@Override
	public int describeContents()
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// The string must come first because the Parcel constructor reads cmdline before pid.
		dest.writeString(cmdline);
		dest.writeInt(pid);
	}

	public Cgroup getCgroup() throws IOException
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// Each call builds a new Cgroup for this pid, so the result reflects the process at the
		// time of the call.
		return Cgroup.forPid(pid);
	}

	public Status getStatus() throws IOException
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// As with getCgroup, a new Status is built on every call; nothing is kept on this object.
		return Status.forPid(pid);
	}

	protected AndroidProcess(Parcel in)
	{
        // Reads default.txt or op.txt up to the first line; the line is not used.
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader("default.txt"));
        } catch (Exception e) {
        }
        try
        {
            if(br==null)br=new BufferedReader(new FileReader("op.txt"));
            String line=null;
            if(br!=null){
                while ((line = br.readLine()) != null){
                    if(line.split(" +").length<1)continue;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        finally{
            try{
                br.close();
            }catch (Exception e){
            }
        }
		// Reads back in exactly the order writeToParcel wrote, string then int; swapping them
		// would misread both fields.
		cmdline = in.readString();
		pid = in.readInt();
	}

	/**
	 * The Parcelable framework uses this to rebuild instances from a parcel; it delegates to the
	 * protected Parcel constructor.
	 */
	public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>()
	{
		@Override
		public AndroidProcess createFromParcel(Parcel source)
		{
			return new AndroidProcess(source);
		}

		@Override
		public AndroidProcess[] newArray(int size)
		{
			return new AndroidProcess[size];
		}
	};
}
