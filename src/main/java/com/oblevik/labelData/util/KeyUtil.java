/*
 * Builds store keys as prefix + ":" + key and strips the prefix back off.
 */
package com.oblevik.labelData.util;

import java.util.HashSet;
import java.util.Set;

public class KeyUtil {

    public static final String SPLIT = ":";

    public static final String VIEW = "view";

    public static String getOrgKey(String key) {
        // Returns only the second segment, so "view:a:b" gives "a", and a key without ':' makes
        // index 1 out of bounds.
        return key.split(SPLIT)[1];
    }

    public static String getBasicKey(String key) {
        return "basic" + SPLIT + key;
    }

    public static Set<String> getOriKeyFromKeyList(Set<String> keyList) {
        if (keyList == null)
            return null;

        Set<String> oriKeyList = new HashSet<String>();
        for (String key : keyList) {
            // Cuts only up to the first ':', so "view:a:b" gives "a:b". Keys that become equal
            // after stripping collapse into one entry in the set.
            oriKeyList.add(key.substring(key.indexOf(SPLIT) + 1, key.length()));
        }
        return oriKeyList;
    }

    public static String getSortKey(String key) {
        return "sort" + SPLIT + key;
    }

    public static String getLabelListKey(String key) {
        return "list" + SPLIT + key;
    }

    public static String getLabelKey(String key) {
        return "lab" + SPLIT + key;
    }

    public static String getCardKey(String ruleKey) {
        return "card" + SPLIT + ruleKey;
    }

    public static String getViewKey(String ruleKey) {
        return VIEW + SPLIT + ruleKey;
    }

    public static void main(String[] args) {
        // The same cut as getOriKeyFromKeyList: "11:22:33" prints "22:33".
        String key = "11:22:33";
        System.out.println(key.substring(key.indexOf(SPLIT) + 1, key.length()));
    }

}
