/*
 * Five string keys for events on the square's newest, recommend and followed tabs, its search
 * button and adding a note. The class holds only constants and has no behavior.
 */
package com.landarix.graphic;

public class Event {

  /**涂鸦广场最新tab事件*/
  public static final String GRAPHIC_EVENT_NEWEST = "ac_graphicSquare_newest";

  /**涂鸦广场精选tab事件*/
  public static final String GRAPHIC_EVENT_RECOMMEND = "ac_graphicSquare_recommend";

  /**涂鸦广场关注tab事件*/
  public static final String GRAPHIC_EVENT_FOLlOWED = "ac_graphicSquare_followed";

  /**涂鸦广场搜索按钮事件*/
  public static final String GRAPHIC_EVENT_SEARCH = "ac_graphicSquare_search";

  /**涂鸦广场增加笔记事件*/
  public static final String GRAPHIC_EVENT_ADD_NOTE = "ac_graphicSquare_addNote";

}
