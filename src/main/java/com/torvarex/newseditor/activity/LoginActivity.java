/*
 * Signs the user in with two chained network calls. A click checks both fields, disables the
 * button and fetches this package's app configuration. Only on success is the configuration stored
 * in AppConfigs.config and the login call made. A successful login stores the user, remembers the
 * user name in shared preferences, pushes config values into ILiveConfig, starts the CMS column
 * fetch and opens Main2Activity. Every failure path goes through fail, which enables the button
 * again.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.newseditor.BaseActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.helper.ConfigHelper;
import com.torvarex.newseditor.helper.LoginHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.api.cms.CMSapi;
import com.torvarex.newseditor.utils.api.login.LoginApi;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;

/**
 * 登录：先取应用配置（start_host），再登录权限系统，填好全局配置和用户后进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_user;
    private EditText et_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_user = (EditText) findViewById(R.id.et_user);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public int getResID() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed but the password is used exactly as typed, so spaces inside a
        // password are kept.
        final String user = et_user.getText().toString().trim();
        final String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            toast(R.string.login_empty);
            return;
        }
        // Stays disabled until a failure or until this screen finishes, so a second click cannot
        // start a parallel login.
        btn_login.setEnabled(false);
        LoginApi.getConfigs(this, getPackageName(), new Back<ConfigHelper>() {
            @Override
            public void Suceess(ConfigHelper data) {
                // A reply counts as success only with the success code and a non-null config;
                // returnDesc, which may be empty, becomes the toast text.
                if (data.returnCode != AppConfigs.NET_DATA_SUCCESS || data.mAppConfig == null) {
                    fail(data.returnDesc);
                    return;
                }
                // The config must be stored before login runs, because the success path below
                // reads AppConfigs.config for the ILiveConfig values.
                AppConfigs.config = data.mAppConfig;
                login(user, pwd);
            }
        });
    }

    private void login(final String user, final String pwd) {
        LoginApi.LogingData(user, pwd, new Back<LoginHelper>() {
            @Override
            public void Suceess(LoginHelper data) {
                if (data.returnCode != AppConfigs.NET_DATA_SUCCESS || data.mUserInfo == null) {
                    fail(data.returnDesc);
                    return;
                }
                // The password is attached before the user object becomes global, so every reader
                // of AppConfigs.userInfo sees it.
                data.mUserInfo.setPwd(pwd);
                AppConfigs.userInfo = data.mUserInfo;
                // the setting FtpService and the upload lists read through Configuration.getShardString
                getSharedPreferences("Configuration", MODE_PRIVATE).edit().putString("LoginUser", user).apply();
                AppConfigs.getDefaultDisplay(LoginActivity.this);
                // These values come from the config stored by the first call. The login name is
                // the server's user name, not the typed text.
                ILiveConfig.setCommandApi(AppConfigs.config.getCommandApi());
                ILiveConfig.setCMCGroupId(AppConfigs.config.getCMCGroupId());
                ILiveConfig.setLoginName(data.mUserInfo.getUserName());
                ILiveConfig.setSDKAPPID(AppConfigs.config.getTencentIMAppId());
                ILiveConfig.setACCOUNTTYPE(AppConfigs.config.getTencentIMAccontType());
                CMSapi.getCmsDocColumn();
                // finish removes the login screen, so Back from the home screen does not return
                // here.
                startActivity(new Intent(LoginActivity.this, Main2Activity.class));
                finish();
            }
        });
    }

    /**
     * The shared failure path: it enables the button again and shows the server message, or the
     * generic login_failed text when the message is null or empty.
     */
    private void fail(String msg) {
        btn_login.setEnabled(true);
        toast(TextUtils.isEmpty(msg) ? getString(R.string.login_failed) : msg);
    }

    /**
     * Callback base for both calls: a transport failure or a reply sent to otherData both end in
     * fail(null), so subclasses only implement the success case.
     */
    private abstract class Back<T> implements LoadNetworkBack<T> {
        @Override
        public void Failure(Object data) {
            fail(null);
        }

        @Override
        public void otherData(String json) {
            fail(null);
        }
    }
}
