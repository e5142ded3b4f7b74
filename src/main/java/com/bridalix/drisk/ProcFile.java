/*
 * A File for a /proc path that takes a snapshot of the file's text when it is built and can travel
 * through a Parcel as its path plus that text. readFile is also used on its own to load a /proc
 * entry as one string. length reports the snapshot's character count rather than the size File
 * would report.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile
        extends File
        implements Parcelable
{

    public static final Parcelable.Creator CREATOR = new ProcFileCreator();

    public final String contents;

    protected ProcFile(Parcel parcel)
    {
        super(parcel.readString());
        contents = parcel.readString();
    }

    protected ProcFile(String s)
            throws IOException
    {
        super(s);
        contents = readFile(s);
    }

    /**
     * Joins lines with \n and adds no trailing newline, so a file "a\nb\n" becomes "a\nb", and a
     * file with no lines gives "". The reader is closed on both the success and the failure path,
     * close errors are ignored, and the original error is rethrown.
     */
    protected static String readFile(String s)
            throws IOException
    {
        BufferedReader bufferedreader;
        bufferedreader = null;
        try
        {
            String delimiter;
            StringBuilder stringBuilder = new StringBuilder();
            delimiter = "";
            bufferedreader  = new BufferedReader(new FileReader(s));
            String temp = bufferedreader.readLine();
            while(temp != null) {
                stringBuilder.append(delimiter);
                stringBuilder.append(temp);
                delimiter = "\n";
                temp = bufferedreader.readLine();
            }
            s = stringBuilder.toString();
        }
        catch(Throwable throwable)
        {
            if(bufferedreader != null)
                try
                {
                    bufferedreader.close();
                }
                catch(IOException ioexception2) { }
            throw throwable;
        }
        if(bufferedreader != null)
        {
            try
            {
                bufferedreader.close();
            }
            catch(IOException ioexception) { }
        }
        return s;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public long length()
    {
        return (long) contents.length();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(contents);
    }

}
