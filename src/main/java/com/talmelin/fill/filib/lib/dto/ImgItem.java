package com.talmelin.fill.filib.lib.dto;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of local_data.json: a group (title and items) or a picture (file, vip)
 */
public class ImgItem implements Serializable {
    public String title;
    public String file;
    public boolean vip;
    public List<ImgItem> items;
}
