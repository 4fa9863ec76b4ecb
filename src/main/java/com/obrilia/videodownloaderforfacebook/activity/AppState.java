/*
 * Keeps app-wide mutable state in public static fields that any class reads and writes directly,
 * with no instances and no synchronization; the static initializer creates four of the six lists,
 * so pendingFiles and videoList start as null.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import com.obrilia.videodownloaderforfacebook.model.DownloadEntry;

import java.util.ArrayList;

public class AppState {
    public static String currentStatusName = "";
    public static String selectedName = "";
    public static boolean isLoaded;
    public static int maxCount;
    public static int pendingCount;
    public static boolean isMuted;
    /**
     * Null until assigned, so readers must handle the case where no status has been set.
     */
    public static DownloadEntry currentStatus;
    public static String lastStatusPath;
    public static ArrayList<String> pendingFiles;
    public static int retryCount;
    public static int scrollPosition;
    public static int selectedCount;
    public static int totalCount;
    public static int columnCount;
    public static int downloadedCount;
    public static int fileSelectionIndex;
    public static boolean isPlaying;
    public static boolean isSaving;
    public static boolean isRefreshing;
    public static ArrayList<String> savedPaths;
    /**
     * Starts at 300, the only int field given a non-zero initial value; every other int starts at
     * 0.
     */
    public static int videoCount = 300;
    public static int defaultIndex;
    public static int lastIndex;
    public static int lastProfileIndex;
    public static boolean adTriggered;
    public static boolean contactPicked;
    public static boolean nextPressed;
    public static boolean navigated;
    public static int adInterval;
    public static int adStartPosition;
    public static int selectedPosition;
    public static int holderPosition;
    public static String customValueA;
    public static String customValueB;
    public static int minShowItems;
    public static int maxShowItems;
    public static int currentVideoIndex;
    public static int lastShowItems;
    public static ArrayList<String> videoUrls;
    public static ArrayList<String> cachedVideoUrls;
    public static ArrayList<String> videoUrlList;
    public static ArrayList<String> videoList;

    static {
        // Creating these lists up front lets callers add to them without a null check; each list
        // is a single shared instance, so an item added by one class is seen by all.
        videoUrls = new ArrayList<>();
        downloadedCount = 0;
        fileSelectionIndex = 0;
        cachedVideoUrls = new ArrayList<>();
        isPlaying = false;
        isSaving = false;
        isRefreshing = false;
        videoUrlList = new ArrayList<>();
        savedPaths = new ArrayList<>();
    }
}
