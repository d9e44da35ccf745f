/*
 * Static helpers for the media API layer: they map a MediaInfo type to the code strings the server
 * expects, build a JSON parameter string from a map, sign a parameter map with the configured app
 * secret, and flatten column trees into lists. handle and parse turn a JSONArray whose objects may
 * nest "children" arrays into a flat depth-first list. In that list each name is indented three
 * spaces per level and each absolute path joins its ancestors' names with '>'.
 * traverseColumnToTypeBean walks an already built ColumnInterface tree into TypeBean entries in
 * the same parent-before-children order.
 */
package com.torvarex.newseditor.utils.api;

import com.alibaba.fastjson.JSON;
import com.torvarex.chinamcloudlibrary.Utils.StringSort;
import com.torvarex.chinamcloudlibrary.model.ColumnInterface;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.model.TypeBean;
import com.torvarex.newseditor.utils.AppConfigs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTool {

    /**
     * 获取资源类型
     * @param flag
     * @return
     */
    public static String getTypeCode(int mediaType, boolean flag){
        // Any type other than video or image falls to the audio pair, unknown values included.
        // flag picks the first code of the pair when true and the second when false, e.g.
        // TYPE_IMAGE with false yields "50".
        if(mediaType == MediaInfo.TYPE_VIDEO){
            return flag? "1":"51";//视频  视频虚拟稿件
        }else if(mediaType == MediaInfo.TYPE_IMAGE){
            return flag? "3":"50";//图片  图片虚拟稿件
        }else{
            return flag? "2":"52";//音频  音频虚拟稿件
        }
    }

    /**
     * 获取资源类型
     * @param mediaType
     * @return
     */
    public static String getMediaCode(int mediaType){
        // Unlike getTypeCode, audio is matched explicitly here, and every unmatched type, not only
        // text, yields "doc".
        if(mediaType == MediaInfo.TYPE_VIDEO){
            return "video";//视频
        }else if(mediaType == MediaInfo.TYPE_AUDIO){
            return "audio";//音频
        }else if(mediaType == MediaInfo.TYPE_IMAGE){
            return "pic";//图片
        }else{
            return "doc"; //图文
        }
    }

    /**
     * 将一个栏目递归转换成TypeBean
     * @param typeBean
     * @param columns
     */
    public static <T extends ColumnInterface> void traverseColumnToTypeBean(T typeBean, List<TypeBean> columns) {
        // The id must be a numeric string, or parseInt throws before this node is added. The
        // parent is added before its children, so columns ends up in pre-order.
        TypeBean tbean = new TypeBean(Integer.parseInt(typeBean.getId()), typeBean.getName());
        tbean.setBaseColumn(typeBean);
        columns.add(tbean);
        for (int i = 0; i < typeBean.getChildColumn().size(); i++) {
            traverseColumnToTypeBean(typeBean.getChildColumn().get(i), columns);
        }
    }

    /**
     * 从hashMap中得到parameter
     * @param maps
     * @return
     */
    public static String getParameter(HashMap<String,String> maps){
        // The output key order follows HashMap iteration, not insertion order; every value is
        // stored as a string member.
        JSONObject parameters= new JSONObject();
        try {
            Set<String> set = maps.keySet();
            Iterator<String> iterator=set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = maps.get(key);
                parameters.put(key,value);

            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the members put so far are still returned.
            e.printStackTrace();
        }
        return parameters.toString();
    }

    /**
     * 得到签名
     * @param maps
     * @return
     */
    public static String getSecretSign(HashMap<String,String> maps){
        // The map is sorted and flattened by StringSort, the configured app secret is appended,
        // and the MD5 of that text is the sign; changing the secret in AppConfigs changes every
        // sign made here.
        String sign= StringSort.MD5Convert(StringSort.getHashMapSort(StringSort.sortMap(maps))+ AppConfigs.config.getQuanxianAppsecret());
        return sign;
    }

    /**
     * 从JSONArray中解析出一个树形结构
     * @param datas
     * @param columns
     * @param typeBeanClass
     */
    public static<T extends ColumnInterface> void handle(JSONArray datas, List<T> columns, Class<T> typeBeanClass){
        // Top-level entries sit at level 0 with no indent, and their absolute path is just their
        // own trimmed name; children start at level 1 in parse.
        for (int i = 0; i < datas.length(); i++) {
            JSONObject data = datas.optJSONObject(i);
            // fastjson binds the object's string form to typeBeanClass, so only fields that class
            // maps are kept on the bean.
            T typebean = JSON.parseObject(data+"",typeBeanClass);
            typebean.setName(addSpace(0)+typebean.getName());
            // trim strips the indent and any surrounding whitespace, so paths hold bare names.
            typebean.setAbsolutePath(typebean.getName().trim());
            columns.add(typebean);
            parse(data,columns,1,typeBeanClass,typebean.getName().trim()); //第一次迭代，层级为1
        }
    }

    /**
     * i is the depth of the objects in data's "children", and lastName is the parent's absolute
     * path. Example: root "News" > child "Sports" > child "Football" gives "   Sports" with path
     * "News>Sports", then six spaces plus "Football" with path "News>Sports>Football". An object
     * without a "children" array ends the recursion.
     */
    private static  <T extends ColumnInterface> void parse(JSONObject data, List<T> columns, int i, Class<T> typeBeanClass, String lastName) {
        if(data.optJSONArray("children")!=null) {
            JSONArray datasarray = data.optJSONArray("children");

            for (int j = 0; j < datasarray.length(); j++) {
                JSONObject data1 = datasarray.optJSONObject(j);
                T typebean = JSON.parseObject(data1+"",typeBeanClass);
                typebean.setName(addSpace(i)+typebean.getName());
                typebean.setAbsolutePath(lastName+">"+typebean.getName().trim());
                columns.add(typebean);
                parse(data1,columns,i+1,typeBeanClass,typebean.getAbsolutePath().trim());
            }
        }
    }

    /**
     * 空格符，用于在TypeBean中的Name中实现树形结构的层级
     * @param i
     * @return
     */
    private static String addSpace(int i) {
        StringBuilder sBuilder = new StringBuilder();
        // The pre-decrement appends three spaces i times, so 2 gives six spaces, and zero or a
        // negative value gives an empty string.
        while(--i>=0){
            sBuilder.append("   ");
        }
        return sBuilder.toString();
    }

}
