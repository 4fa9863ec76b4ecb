package com.obrilia.videodownloaderforfacebook.model.progress;

/** The type of a download's progress that the callback interfaces name in their signatures; nothing more is used. */
public class ProgressModel {
}
