/*
 * Orders SortModels by their first-letter string, with "#" after every other value: ("#","A")
 * gives 1 and ("B","A") gives 1 through compareTo. A null first letter throws
 * NullPointerException.
 */
package com.pridelix.face.common.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        if(rhs.getFirstLetter().equals("#")){
            return lhs.getFirstLetter().equals("#") ? 0 : -1;
        }else if(lhs.getFirstLetter().equals("#")){
            return 1;
        }else{
            return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
        }
    }

}
