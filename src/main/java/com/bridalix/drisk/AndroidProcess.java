/*
 * Describes one Linux process by its pid and command line, read from /proc when built from a pid,
 * or restored from a Parcel. The pid constructor prefers /proc/<pid>/cmdline and falls back to the
 * name in the stat file. getCgroup, getStat and getStatus each read fresh data for the same pid on
 * every call. writeToParcel and the Parcel constructor must keep the same field order, cmdline
 * then pid.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class AndroidProcess
        implements Parcelable
{

    public static final Parcelable.Creator CREATOR = new AndroidProcessCreator();

    public final int pid;

    public final String cmdline;

    public AndroidProcess(int pid)
            throws IOException
    {
        this.pid = pid;
        String cmdline;
        try
        {
            // A read failure is swallowed here and handled like an empty cmdline, so only a
            // failing stat read in the fallback can make the constructor throw.
            cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", new Object[] {
                    Integer.valueOf(pid)
            })).trim();
        }
        catch (IOException e)
        {
            cmdline = null;
        }
        // Fall back to the name from /proc/<pid>/stat when cmdline is empty
        if (TextUtils.isEmpty(cmdline))
        {
            Stat stat = getStat();
            cmdline = stat.getName();
        }
        this.cmdline = cmdline;
    }

    protected AndroidProcess(Parcel parcel)
    {
        cmdline = parcel.readString();
        pid = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Cgroup getCgroup()
            throws IOException
    {
        return Cgroup.get(pid);
    }

    public Stat getStat()
            throws IOException
    {
        return Stat.get(pid);
    }

    public Status getStatus()
            throws IOException
    {
        return Status.get(pid);
    }

    @Override
    public String toString()
    {
        return "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(cmdline);
        parcel.writeInt(pid);
    }
}
