package com.talmelin.fill.filib.lib.fs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the packed index; offset is counted from the end of the index block, light is the
 * byte length
 */
public class FsItem implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("light")
    public Long light;
    @SerializedName("offset")
    public Long offset;

    @Override
    public String toString() {
        return "\nFsItem{" +
                "\nname='" + name + '\'' +
                ",\n light=" + light +
                ",\n offset=" + offset +
                '}';
    }
}
