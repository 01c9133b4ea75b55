/*
 * Contract for items that PinyinComparator sorts: a read-write first-letter key.
 */
package com.pridelix.face.common.util;

public interface SortModel {
    public String getFirstLetter();

    public void setFirstLetter(String firstLetter);
}
