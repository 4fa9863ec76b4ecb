package com.obrilia.videodownloaderforfacebook.adapter;

/** Item types of the status lists: every row is a file. */
public class AppConstants {
    public static final int ITEM_TYPE_FILE = 0;
    public static final int statusItemType = ITEM_TYPE_FILE;
}
