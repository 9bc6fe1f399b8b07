/*
 * Builds SQL list clauses and comma-separated strings from id lists, and splits arrays, lists and
 * sets into chunks of fixed size. getInParameter chunks ids with splitAry and joins one in or not
 * in clause per chunk. The list splitter returns subList views of its input, so the chunks stay
 * tied to that list. The splitters return null, not an empty list, for null or empty input.
 */
package net.selderix.mcxd.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.bean.KeyValue;

public class DataUtils {

    /**
     * 数据库in后字符串拼接
     */
    public static String getInParameter(List<Long> pid_arr, String columnName, boolean in) {
        String inSymbol;
        // A null or empty id list yields an empty string, not a clause.
        if (null == pid_arr || pid_arr.isEmpty()) {
            return "";
        }
        if (in) {
            inSymbol = " in ";
        } else {
            inSymbol = " not in ";
        }
        StringBuffer sb = new StringBuffer();
        List<List<Long>> ids = null;
        // Uses chunks of at most 999 ids, one clause each, joined by " or " (" and " for not in). For example, 2500 ids
        // give clauses of 999, 999 and 502. The chain is not parenthesised, so callers mixing it
        // with other conditions must wrap it.
        ids = splitAry(pid_arr, 999);
        // The first chunk is written without a connector; the connector goes only between clauses.
        sb.append(columnName + inSymbol + "(" + BusinessDataUtil.appendArray(ids.get(0)) + ")");
        if (ids.size() > 1) {
            //循环拼接后面的id
            for (int i = 1; i < ids.size(); i++) {
                // With in, an id matches if it is in any chunk, so clauses join with or; with not
                // in, it must be in none, so they join with and.
                sb.append(in ? " or " : " and ");
                sb.append(columnName + inSymbol + "(" + BusinessDataUtil.appendArray(ids.get(i)) + ")");
            }
        }
        return sb.toString();
    }

    public static String longToString(List<Long> pid_arr) {
        if (null == pid_arr || pid_arr.size() < 1) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Long l : pid_arr)
                sb.append(l + ",");
            // Drops the trailing comma: [3, 7] gives "3,7".
            return sb.substring(0, sb.length() - 1);
        }
    }

    public static List<KeyValue> mapToList(Map<String, String> m, Class<KeyValue> keyValueClass) {
        List<KeyValue> list = new ArrayList<>();
        if (m == null || m.size() < 1) {
            return list;
        }
        // Entries are listed in the map's own iteration order.
        for (Map.Entry<String, String> e : m.entrySet())
            list.add(new KeyValue(e.getKey(), e.getValue()));
        return list;
    }

    /**
     * 按照传入数组长度进行平均拆分
     *
     * @param arr
     * @param subLength
     * @return List<String []>
     */
    public static List<String[]> splitAry(String[] arr, int subLength) {
        if (arr == null || arr.length < 1) {
            return null;
        }
        int subed = 0;//当前子数组起始位置
        // The chunk count is the length divided by subLength, rounded up: 10 items with subLength
        // 4 give 3 chunks.
        int t = arr.length % subLength == 0 ? arr.length / subLength : (arr.length / subLength) + 1;
        List<String[]> subAryList = new ArrayList<String[]>();
        for (int i = 0; i < t; i++) {
            String[] temp;
            if (i == t - 1) {
                // Only the last chunk may be shorter; in the example above it holds 10 - 8 = 2
                // items.
                temp = new String[arr.length - subed];
            } else {
                temp = new String[subLength];
            }
            //逐个分解子数组
            for (int j = 0; j < temp.length; j++) {
                temp[j] = arr[subed + j];
            }

            subAryList.add(temp);
            subed += subLength;
        }
        return subAryList;
    }
    /**
     * 按照传入长度进行平均拆分
     * @param tSet
     * @param subLength
     * @return List<List<T>>
     */
    public static <T> List<List<T>> splitSet(Set<T> tSet,int subLength){
        // Copies the set into a list first, so the chunk order follows the set's iteration order.
        return splitAry(new ArrayList<T>(tSet),subLength);
    }

    public static <T> List<List<T>> splitAry(List<T> arr, int subLength) {
        if (arr == null || arr.size() < 1) {
            return null;
        }
        int subed = 0;//当前子列表起始位置
        int t = arr.size() % subLength == 0 ? arr.size() / subLength : (arr.size() / subLength) + 1;
        List<List<T>> subAryList = new ArrayList<List<T>>();
        for (int i = 0; i < t; i++) {
            List<T> temp;
            if (i == t - 1) {
                // subList returns views backed by arr, so a structural change to arr after
                // splitting leaves these chunks unusable.
                temp = arr.subList(subed, arr.size());
            } else {
                temp = arr.subList(subed, subed + subLength);
            }
            subAryList.add(temp);
            subed += subLength;
        }
        return subAryList;
    }
}
