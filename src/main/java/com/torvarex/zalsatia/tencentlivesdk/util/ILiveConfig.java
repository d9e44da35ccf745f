/*
 * Holds process-wide static settings for connecting to a live SDK: app id, account type, user id
 * and signature, plus group id, login name, window identifier and command endpoint strings. When
 * the public debug flag is true, the getters for app id, account type, user id and signature
 * return fixed debug fields and ignore the values stored by the setters. In that mode the one flag
 * selects the first debug user pair, and otherwise the second. Values last until they are
 * overwritten or until clearn() resets them.
 */
package com.torvarex.zalsatia.tencentlivesdk.util;

/**
 * 链接SDK所需要的APPID和用户帐号ID
 */
public class ILiveConfig {

    private static String CMCGroupId;
    private static String loginName;

    private static String winIdentifier;
    public static boolean debug = false;//是否在测试的时候使用，如果是正式打包，这里设置false
    public static boolean one = false;//是否在测试的时候使用同一个账号
    public static boolean needFloat = true;

    private static int DEBUG_SDKAPPID = 0;
    /**
     * Returns DEBUG_SDKAPPID while debug is true and the value from setSDKAPPID otherwise; both
     * start at 0, so the result is 0 in either mode until a setter call.
     */
    public static int getSDKAPPID() {
        if (debug){
            return DEBUG_SDKAPPID;
        } else {
            return SDKAPPID;
        }
    }

    private static int SDKAPPID=0;
    public static void setSDKAPPID(int SDKAPPID) {
        ILiveConfig.SDKAPPID = SDKAPPID;
    }

    private static int DEBUG_ACCOUNTTYPE = 0;
    /**
     * Uses the same debug switch as getSDKAPPID, with both values also starting at 0.
     */
    public static int getACCOUNTTYPE() {
        if (debug) {
            return DEBUG_ACCOUNTTYPE;
        } else {
            return ACCOUNTTYPE;
        }
    }

    private static int ACCOUNTTYPE=0;
    public static void setACCOUNTTYPE(int ACCOUNTTYPE) {
        ILiveConfig.ACCOUNTTYPE = ACCOUNTTYPE;
    }
    private static String DEBUG_userId = "test_user_1";
    private static String DEBUG_userId2 = "test_user_2";
    private static String userId;
    /**
     * With debug and one both true the result is DEBUG_userId, and with debug true and one false
     * it is DEBUG_userId2. Only with debug false is the stored userId returned, which is null
     * until setUserId runs.
     */
    public static String getUserId() {
        if(debug) {
            if (one) {
                return DEBUG_userId;
            } else {
                return DEBUG_userId2;
            }
        } else {
            return userId;
        }
    }
    public static void setUserId(String userId) {
        ILiveConfig.userId = userId;
    }


    private static String DEBUG_userSig = "YOUR_DEBUG_USER_SIG";
    private static String DEBUG_userSig2 = "YOUR_DEBUG_USER_SIG_2";

    /**
     * Chooses the signature with the same debug and one tests as getUserId, so the id and
     * signature returned always come from the same pair.
     */
    public static String getUserSig() {
        if(debug) {
            if (one) {
                return DEBUG_userSig;
            } else {
                return DEBUG_userSig2;
            }
        } else {
            return userSig;
        }
    }

    private static String userSig;
    public static void setUserSig(String userSig) {
        ILiveConfig.userSig = userSig;
    }

    public static String getWinIdentifier() {
        return winIdentifier;
    }

    public static void setWinIdentifier(String winIdentifier) {
        ILiveConfig.winIdentifier = winIdentifier;
    }

    private static String commandApi;
    public static String getCommandApi() { return commandApi; }
    public static void setCommandApi(String commandApi) { ILiveConfig.commandApi = commandApi; }

    public static String getCMCGroupId() { return CMCGroupId; }
    public static void setCMCGroupId(String CMCGroupId) { ILiveConfig.CMCGroupId = CMCGroupId; }

    public static String getLoginName() {
        return loginName;
    }

    public static void setLoginName(String loginName) {
        ILiveConfig.loginName = loginName;
    }

    /**
     * 清空配置信息
     */
    public static void clearn(){
        // Resets the stored strings and both debug user ids to null. winIdentifier, the debug
        // signatures and the numeric ids keep their values, so afterwards getUserId returns null
        // in every mode while getUserSig still returns a debug signature when debug is true.
        commandApi = null;
        CMCGroupId = null;
        loginName = null;
        userId = null;
        userSig = null;
        DEBUG_userId = null;
        DEBUG_userId2 = null;
    }
}
