/*
 * Turns a flat column array into a tree and then into adapter items. readFromJon parses the array
 * with fastjson into VmsColumn, moves the level-1 columns into columns via getRemainColumn, and
 * attaches deeper levels beneath their parents by innerCode through recursiveChildren. The tree is
 * serialized back to JSON with "childColumn" renamed to "children" and fed to ApiTool.handle to
 * fill mColumns. treeLevel is advanced by each getRemainColumn call and never reset, so an
 * instance is built for a single readFromJon call.
 */
package com.torvarex.newseditor.helper;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.newseditor.model.VmsColumn;
import com.torvarex.newseditor.utils.api.ApiTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnHelper implements IJsonParsable {
    private List<VmsColumn> columns = new ArrayList<>();//最终原始树形数据
    public List<VmsColumn> mColumns = new ArrayList<>();//用来适配adapter
    /**
     * Level pulled out by the next getRemainColumn call; starts at the root level 1.
     */
    private int treeLevel =1;//数的层级

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        Log.e("test", "object:" + object.toString());
    }

    @Override
    public void readFromJon(JSONArray array) throws JSONException {
        List<VmsColumn> remains = getRemainColumn(parseJson(array));
        // If every column was level 1, there is nothing to nest.
        if (remains.size()>0){
            recursiveChildren(columns, remains);
        }
        // The rename is a plain text replace, so it changes every occurrence of "childColumn" in
        // the serialized text.
        String jsonStr = JSON.toJSONString(columns).replace("childColumn", "children");
        JSONArray jsonArray = new JSONArray(jsonStr);
        //适配解析json数据
        ApiTool.handle(jsonArray, mColumns, VmsColumn.class);
    }

    /**
     * 解析json数据
     *
     * @param jsonArray
     * @return
     */
    private List<VmsColumn> parseJson(JSONArray jsonArray) {
        List<VmsColumn> list = JSON.parseArray(jsonArray.toString(), VmsColumn.class);
        return list;
    }
    /**
     * 遍历栏目列表数据，将同级数据提取掉，并返回剩余未提取的集合数据
     *
     * @param list
     * @return
     */
    private List<VmsColumn> getRemainColumn(List<VmsColumn> list) {
        // After a removal the next element shifts into index i, so i is stepped back; e.g. levels
        // [1,1,2] remove index 0 to give [1,2], and i returns to 0 to check the new first element.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTreeLevel() == treeLevel) {
                columns.add(list.remove(i));
                i--;
            }
        }
        treeLevel++;
        return list;
    }
    /**
     * 递归遍历，生成子项列表
     *
     * @param parents 未生成有子项栏目的父集合列表
     * @param remains 带生成子列表数据集合
     */
    private void recursiveChildren(List<VmsColumn> parents, List<VmsColumn> remains) {
        // Depth-first: each matched child immediately becomes the parent list for the next
        // recursion, and remains entries whose parent code never matches are left out of the tree.
        for (int i = 0; i < parents.size(); i++) {
            for (int j = 0; j < remains.size(); j++) {
                if (parents.get(i).getTreeLevel() + 1 == remains.get(j).getTreeLevel()) {//层级对不上，不比对
                    VmsColumn remainColumn = remains.get(j);
                    // For example, a parent "000001" has children such as "000001000003", whose
                    // last six characters are cut off to find the parent.
                    String remainInnerCode = remainColumn.getInnerCode();
                    //父级列表数据InnerCode+6 会取出所有子元素数据
                    String parentInnerCode = remainInnerCode.substring(0, remainInnerCode.length() - 6);
                    //父级数据树形表中的父集对应，就是所需子集
                    if (parents.get(i).getInnerCode().equals(parentInnerCode)) {
                        parents.get(i).childColumn.add(remains.remove(j));//添加到父级中
                        j--;//因为remain列表减少了一个数据，所以此时j的大小，和上一次同一个索引的值已经不同了，所以回退一步索引，否则会跳过一个值比对
                        if (remains.size()>0){
                            // The recursion looks for grandchildren among what remains, using this
                            // parent's child list as the new parents.
                            recursiveChildren(parents.get(i).childColumn, remains);
                            // The recursion may remove entries before j, so the scan starts over.
                            j = -1;
                        }
                    }
                }
            }
        }
    }
}
