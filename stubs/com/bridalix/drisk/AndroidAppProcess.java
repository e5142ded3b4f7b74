// Stand-in for the app protection SDK's app process entry (com.bridalix.drisk.AndroidAppProcess):
// an AndroidProcess whose command line names an app package, with its uid and whether it is in a
// foreground scheduling group. The flag c comes from a native check that can't run here: it stays
// false (nothing found).
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

public class AndroidAppProcess extends AndroidProcess {

    public static final Parcelable.Creator CREATOR = new AndroidAppProcessCreator();

    /** The package name: the command line up to any ":" process suffix. */
    public final String a;
    public final boolean c;
    public final boolean foreground;
    public final int uid;

    /**
     * Throws ProcessParseException when the command line is no package name (a native binary).
     */
    public AndroidAppProcess(int pid) throws IOException, ProcessParseException {
        super(pid);
        if (cmdline == null || cmdline.isEmpty() || cmdline.startsWith("/") || !cmdline.contains(".")) {
            throw new ProcessParseException("not an app process: " + cmdline);
        }
        a = cmdline.split(":")[0];
        c = false;
        uid = Status.get(pid).getUid();
        foreground = !Cgroup.get(pid).isBackground();
    }

    protected AndroidAppProcess(Parcel parcel) {
        super(parcel);
        a = parcel.readString();
        c = parcel.readByte() != 0;
        foreground = parcel.readByte() != 0;
        uid = parcel.readInt();
    }

    public String getPackageName() {
        return a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(a);
        parcel.writeByte((byte) (c ? 1 : 0));
        parcel.writeByte((byte) (foreground ? 1 : 0));
        parcel.writeInt(uid);
    }
}
