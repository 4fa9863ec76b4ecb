package com.obrilia.videodownloaderforfacebook.model;

/** The type of a listed file that the callback interfaces name in their signatures; nothing more is used. */
public class FileItem {
}
