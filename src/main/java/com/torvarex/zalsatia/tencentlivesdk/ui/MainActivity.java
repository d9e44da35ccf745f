/*
 * Entry screen with two buttons; the version button opens RoomActivity. A successful login
 * registers the shared StatusObservable as the SDK's user status listener, and a failed login is
 * ignored.
 */
package com.torvarex.zalsatia.tencentlivesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.login.ILoginView;
import com.torvarex.zalsatia.tencentlivesdk.login.StatusObservable;
import com.tencent.ilivesdk.core.ILiveLoginManager;

public class MainActivity extends AppCompatActivity implements ILoginView, View.OnClickListener {
    private Button tvVersion;
    private Button button2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvVersion = (Button) findViewById(R.id.tv_version);
        button2 = (Button)findViewById(R.id.button2);
        button2.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
    }





    /**
     * The status listener is attached only in this callback, so no status changes are observed
     * before login succeeds.
     */
    @Override
    public void onLoginSuccess() {
        //监听用户状态变化
        ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());

    }

    @Override
    public void onLoginFailed(String moudle, int errCode, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        if (v == tvVersion) {

            // This intent carries no extras, unlike the one started from AnswerActivity.
            Intent intent = new Intent();
            intent.setClass(this, RoomActivity.class);
            startActivity(intent);
        } else if (v == button2) {
        }
    }

}
