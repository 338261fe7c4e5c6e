/*
 * Stand-in for the HMS video-editor UI's MediaData (not served here): the Parcelable description of a
 * picked media file handed to the editor, with the setters this project calls and the getters the
 * editor stand-in (VideoClipsActivity) reads.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaData implements Parcelable {

    private long duration;
    private int width;
    private int height;
    private int type;
    private String path;
    private long addTime;
    private String dirName;
    private Uri uri;

    public MediaData() {
    }

    protected MediaData(Parcel in) {
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        path = in.readString();
        addTime = in.readLong();
        dirName = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeLong(addTime);
        dest.writeString(dirName);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
