/*
 * Lets the user pick images from two tabs, local and content library, each a fragment built with
 * the same hasCheckbox flag from the launching intent. In multi-select mode the save icon appears
 * once either fragment reports a choice, and tapping it merges both selections into the result
 * intent. Without checkboxes the end menu is hidden and the save icon never acts.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.torvarex.newseditor.BaseMenuActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.imagesource.SourceImageLoaclFragment;
import com.torvarex.newseditor.fragment.imagesource.SourceImageNetFragment;
import com.torvarex.newseditor.model.PickerBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地/内容库选择视频
 */
public class SourceImageActivity extends BaseMenuActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The caller may pass its own title; otherwise the default add-image title is used.
		String title=getIntent().getStringExtra("title");
		if(title !=null){
			this.setTitles(title);			
		}else{
			this.setTitles("添加图片");
		}
		previewImage=(ImageView)findViewById(R.id.previewImage);
		previewImage.setVisibility(View.GONE);
		saveImage=(ImageView)findViewById(R.id.saveImage);
		// INVISIBLE rather than GONE keeps the icon's layout space until setCheckHaveChoise shows
		// it.
		saveImage.setVisibility(View.INVISIBLE);
		saveImage.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(hasCheckbox){
					getSelect();					
				}
			}
		});
	}
	@Override
	public int getResID()
	{
		return R.layout.activity_source_video_image;
	}

	@Override
	public List<Fragment> getFragmentList()
	{
		// The flag is read here rather than in onCreate because both fragments need it at the
		// moment they are created in this method.
		hasCheckbox=getIntent().getBooleanExtra("hasCheckbox", false);		
		List<Fragment> fragments=new ArrayList<>();
		mSourceImageLoaclFragment=SourceImageLoaclFragment.newInstance(hasCheckbox);
		mSourceImageNetFragment=SourceImageNetFragment.newInstance(hasCheckbox);
		if(!hasCheckbox)
		{
			setHideEndMenu();
		}
		fragments.add(mSourceImageLoaclFragment);
		fragments.add(mSourceImageNetFragment);
		return fragments;
	}

	@Override
	public String[] getTitles()
	{
		return new String[]
		{ "本地", "内容库" };
	}
	private ImageView previewImage, saveImage;
	SourceImageLoaclFragment mSourceImageLoaclFragment;
	SourceImageNetFragment mSourceImageNetFragment;
	//是否有复选框
	boolean hasCheckbox=false;

	public void setCheckHaveChoise()
	{
		boolean hasChoice = false;
		if (this.mSourceImageLoaclFragment.haveChoise() || this.mSourceImageNetFragment.haveChoise())
		{
			hasChoice = true;
		}
		this.saveImage.setVisibility(hasChoice ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void endClickListener()
	{
		super.endClickListener();
	}

	/**
	 * Local selections come first, then content-library ones; the list goes back under "data" in
	 * the launching intent with RESULT_OK, and the activity then closes.
	 */
	public void getSelect()
	{
		ArrayList<PickerBack> datas = new ArrayList<>();
		datas.addAll(mSourceImageLoaclFragment.getSelect());
		datas.addAll(mSourceImageNetFragment.getSelect());
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", datas);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	
	}
}
