package com.obrilia.videodownloaderforfacebook.model.download.state;

/** The type of a download's state that the callback interfaces name in their signatures; nothing more is used. */
public class DownloadState {
}
