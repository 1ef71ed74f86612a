/*
 * Splits a list into consecutive groups of a positive size, copying each slice. For example, five
 * items with size 2 give [a,b], [c,d], [e], and an empty list gives no groups.
 */
package com.elvovo.project.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把列表按每组 size 个切成若干组（最后一组可以不满），每组是新的列表
 */
public class ListUtil {
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // Copying the subList makes each group independent of later changes to the source
            // list.
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }
}
