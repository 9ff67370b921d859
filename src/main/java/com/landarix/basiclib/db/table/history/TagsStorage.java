/*
 * Holds the tags for one type; the LinkedHashSet keeps insertion order and drops duplicate tags.
 */
package com.landarix.basiclib.db.table.history;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagsStorage {
    public int id = 0;
    public int type;
    public Set<String> tags = new LinkedHashSet<String>();
}
