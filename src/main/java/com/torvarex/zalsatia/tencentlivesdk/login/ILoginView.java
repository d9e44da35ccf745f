/*
 * Receives the result of a login: success, or failure with module, error code and message.
 */
package com.torvarex.zalsatia.tencentlivesdk.login;

public interface ILoginView {
    // 定义接口里面的登录结果显示方法
    void onLoginSuccess();

    /**
     * The failure case names the module, the numeric error code and a message.
     */
    void onLoginFailed(String module, int errCode, String errMsg);
}
