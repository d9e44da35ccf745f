/*
 * Hosts two video source tabs, local and content library, as fragments under the shared
 * menu-activity layout, with the preview icon hidden.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvarex.newseditor.BaseMenuActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.videosource.SourceLoaclFragment;
import com.torvarex.newseditor.fragment.videosource.SourceNetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地/内容库选择视频
 */
public class SourceVideoImageActivity extends BaseMenuActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitles("添加视频");
		// INVISIBLE hides the preview icon but keeps its space in the layout.
		findViewById(R.id.previewImage).setVisibility(View.INVISIBLE);
	}
	@Override
	public int getResID()
	{
		return R.layout.activity_source_video_image;
	}

	@Override
	public List<Fragment> getFragmentList()
	{
		// Fragment order must match getTitles: index 0 is the local tab and index 1 the content
		// library.
		List<Fragment> fragments=new ArrayList<>();
		fragments.add(SourceLoaclFragment.newInstance());
		fragments.add(SourceNetFragment.newInstance());
		return fragments;
	}

	@Override
	public String[] getTitles()
	{
		return new String[]
		{ "本地", "内容库" };
	}


}
