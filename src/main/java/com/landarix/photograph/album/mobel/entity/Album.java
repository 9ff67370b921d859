/*
 * Holds an album's id, display name and image paths; the path list starts empty and callers fill
 * it.
 */
package com.landarix.photograph.album.mobel.entity;

import java.util.ArrayList;

public class Album {
  public long id;
  public String name;
  public ArrayList<String> imgPathList;

  public Album(long id, String name) {
    this.id = id;
    this.name = name;
    imgPathList = new ArrayList<>();
  }
}
