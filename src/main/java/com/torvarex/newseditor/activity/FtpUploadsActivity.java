/*
 * Upload-task screen with three pages, in-progress, failed and successful, built by
 * BaseMenuActivity from getFragmentList and getTitles. The in-progress fragment passes the
 * FtpService it receives to the failed fragment through a listener. The menu button is hidden.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvarex.newseditor.BaseMenuActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.fragment.FragmentUploadSuccess;
import com.torvarex.newseditor.fragment.FragmentUploadfail;
import com.torvarex.newseditor.fragment.FragmentUploading;

import java.util.ArrayList;
import java.util.List;

public class FtpUploadsActivity extends BaseMenuActivity {

    FragmentUploading mFragmentUploading;
    FragmentUploadfail mFragmentUploadfail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles("上传任务");
        findViewById(R.id.btn_menus).setVisibility(View.INVISIBLE);
    }

    @Override
    public int getResID() {
        return R.layout.activity_ftp_uploads;
    }

    @Override
    public List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<>();
        mFragmentUploading = FragmentUploading.newInstance("", "");
        // The callback uses mFragmentUploadfail, which is assigned only after this listener is
        // set, so it works only if the callback fires after getFragmentList returns.
        mFragmentUploading.setOnSetFtpListener(new FragmentUploading.OnSetFtpListener() {

            @Override
            public void setFtpServer(FtpService server) {
                mFragmentUploadfail.setmFtpService(server);
            }
        });
        mFragmentUploadfail = FragmentUploadfail.newInstance("", "");
        list.add(mFragmentUploading);
        list.add(mFragmentUploadfail);
        list.add(FragmentUploadSuccess.newInstance("", ""));
        return list;
    }

    @Override
    public String[] getTitles() {
        // Titles match the fragment order in getFragmentList by index.
        return new String[]{"上传中", "失败", "成功"};
    }


}
