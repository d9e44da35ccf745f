/*
 * Public holder for an editing job's article text, video id and URL, picture column and task info;
 * only videoId starts non-null, as "".
 */
package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.TaskInfo;

public class BasicsData {
    //文章数据
    public String articleId;
    public String title;
    public String column;
    public String listTitle;
    public String abstracts;
    public String content;
    public String author;
    public String keyword;
    public String source;

    //视频数据
    public String videoId = "";
    public String videoUrl;
    //图片栏目
    public CmsColumn cmsColumn;
    //任务信息
    public TaskInfo taskInfo;



}
