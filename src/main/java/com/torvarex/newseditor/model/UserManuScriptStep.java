/*
 * Records a manuscript's step as one of the STEP_ constants, together with a times string and a
 * JSONObject payload.
 */
package com.torvarex.newseditor.model;

import org.json.JSONObject;

public class UserManuScriptStep {
    public static final int STEP_NONE = 0;  //没有操作
    public static final int STEP_EDIT = 1;  //等待编辑
    public static final int STEP_SEN_EXAMINE = 2;   //等待编辑审核
    public static final int STEP_PASS = 3;  //已通过审核
    public int step;
    public String times;
    public JSONObject data;
}
