package com.talmelin.fill.filib.lib.fs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the packed index; offset is counted from the end of the index block, and the byte
 * length is stored under the key "light"
 */
public class FsItem implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("light")
    public Long length;
    @SerializedName("offset")
    public Long offset;

    @Override
    public String toString() {
        return "\nFsItem{" +
                "\nname='" + name + '\'' +
                ",\n length=" + length +
                ",\n offset=" + offset +
                '}';
    }
}
