/*
 * Room DAO contract with a single package-private insert for VideoItem rows.
 */
package com.obrilia.videodownloaderforfacebook.database;

public abstract  class CommonModelDao {


    abstract  long insert(com.obrilia.videodownloaderforfacebook.model.VideoItem videoItem);
}
