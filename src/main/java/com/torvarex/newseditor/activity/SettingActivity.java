/*
 * Shows and edits app settings: two persisted switches (location tracking and Wi-Fi-only) stored
 * through Configuration, plus read-only labels for live camera settings loaded from a serialized
 * LiveConfig. Switch state is restored in onCreate before the switch listeners are attached.
 * LiveConfig is reloaded on every onResume, so the labels follow whatever is stored under
 * "liveConfigs". Three rows open separate camera setting screens. The exit button clears the
 * signed-in session across several static holders and the live SDK, then returns to LoginActivity.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Utils.Configuration;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.EditerApplication;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.zalsatia.tencentlivesdk.login.LoginHelper;
import com.torvarex.zalsatia.tencentlivesdk.util.ILiveConfig;
import com.obnotia.livinglibrary.base.AppContext;
import com.obnotia.livinglibrary.beans.LiveConfig;
import com.obnotia.livinglibrary.utils.UserFileManager;

public class SettingActivity extends BaseBackActivity implements View.OnClickListener {

	
	private LinearLayout camera_type_layout,camera_video_size_layout,default_camera_layout;
	
	//视频录制清晰度 
	private TextView video_size_tx;
	
	//视频采集默认摄像头
	private TextView live_default_camera;
	
	private TextView record_default_camera;
	
	private Switch mOnlyWifiSwitch,mLocationSwitch;
	
	private Button  exit;

	private LiveConfig config;
	
	private ImageView end;
	
	private Configuration  mConfiguRation;
	
	/**
	 * Keys for the two persisted switch values; both read back as true when nothing has been
	 * stored yet.
	 */
	private String LocationKey="appLocation";
	
	private String WifiKey ="onlyWifi";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitles("设置");  
		   
		camera_type_layout=(LinearLayout)findViewById(R.id.camera_type_layout);
		camera_video_size_layout =(LinearLayout)findViewById(R.id.camera_video_size_layout);
		default_camera_layout=(LinearLayout)findViewById(R.id.default_camera_layout);
		record_default_camera=(TextView)findViewById(R.id.record_default_camera);
		video_size_tx=(TextView)findViewById(R.id.video_size_tx);
		live_default_camera =(TextView)findViewById(R.id.live_default_camera);
		end =(ImageView) findViewById(R.id.btn_menus);
		mOnlyWifiSwitch= (Switch) findViewById(R.id.sc_switch_compat3);
		mLocationSwitch= (Switch) findViewById(R.id.sc_switch_compat_location);
		if(end !=null){
			end.setVisibility(View.INVISIBLE);
		}
		camera_type_layout.setOnClickListener(this);
		camera_video_size_layout.setOnClickListener(this);
		default_camera_layout.setOnClickListener(this);
		
		mConfiguRation =new Configuration(this);
		// Restoring the switches must run before the listeners below are attached; otherwise
		// setChecked would fire onCheckedChanged and start or stop the location service just by
		// opening this screen.
		initSwitchStatus();
		
		mOnlyWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            onlyWifi(isChecked);
		    }
		});
		
		mLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	location(isChecked);
		    }
		});
		
		exit=(Button)findViewById(R.id.exit);
		exit.setOnClickListener(this);
		
	}
	
	
	/**
	 * Persists the new location choice and starts or stops the location service to match it, so
	 * the stored value and the running service change together.
	 */
	private void location(boolean isChecked){
		if(isChecked){
			mConfiguRation.shardBoolean(LocationKey, true);
			EditerApplication.getIntance().startLocationService();
		}else{
			 mConfiguRation.shardBoolean(LocationKey, false);	 
			 EditerApplication.getIntance().stopLocationSerVice();
		}
	}
	private void onlyWifi(boolean isChecked){
		if(isChecked){
			mConfiguRation.shardBoolean(WifiKey, true);
		}else{
			 mConfiguRation.shardBoolean(WifiKey, false);	 
		}
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();		
		// Re-read each time the screen comes back to the front, so the labels reflect any change
		// stored while a setting screen opened from onClick was showing; when nothing comes back a
		// fresh LiveConfig is used, so initValues never reads from null.
		config =(LiveConfig) UserFileManager.readSerializableObject(getBaseContext(), "liveConfigs");
		if(config ==null){
			config =new LiveConfig(); 
		}
		initValues();
	}
	
	private void initSwitchStatus(){
		boolean location =mConfiguRation.getShardBoolean(LocationKey, true);
		boolean onlyWifi =mConfiguRation.getShardBoolean(WifiKey,true);
		if(location ){
			mLocationSwitch.setChecked(true);
		}else{
			mLocationSwitch.setChecked(false);
		}
		if(onlyWifi ){
			mOnlyWifiSwitch.setChecked(true);
		}else{
			mOnlyWifiSwitch.setChecked(false);
		}
	}

	/**
	 * Maps stored codes to labels: a camera type of 0 means rear and any other value means front;
	 * videoSizeType 1 gives 1280*720, 2 gives 960*540, and every other value, for example 0 or 3,
	 * shows 640*360.
	 */
	private void initValues()
	{
		if(config.recordCameraType==0){
			record_default_camera.setText("后置");
		}else{
			record_default_camera.setText("前置");
		}
		if(config.videoSizeType ==1){
			video_size_tx.setText("1280*720");
		}else if(config.videoSizeType ==2){
			video_size_tx.setText("960*540");	
		}else {
			video_size_tx.setText("640*360");		
		}
		
		if(config.liveCameraType==0){
			live_default_camera.setText("后置");	
		}else{
			live_default_camera.setText("前置");	
		}
	
	}
	@Override
	public int getResID() {
		return R.layout.activity_setting;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.camera_type_layout:
				toTarget(LiveSettingForCameraTypeActivity.class);				
				break;		
			case R.id.camera_video_size_layout:
				toTarget(LiveSettingForVideoSizeActivity.class);	
				break;	
			case R.id.default_camera_layout:
				toTarget(LiveSettingForDefaulrCameraActivity.class);
				break;
			case R.id.exit:
				// Logout clears the cached config and user info, the stored user info, the column
				// data and the live config, and signs out of the live SDK before opening the login
				// screen. FLAG_ACTIVITY_CLEAR_TOP, finishing the main screen when one is
				// registered, and finishing this one take those screens off the back stack.
				AppConfigs.config=null;
		        AppConfigs.userInfo=null;
		        AppContext.getInstance().clearUserInfo(SettingActivity.this);
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class); 
		        Column.clearAll();
		        ILiveConfig.clearn();
			    LoginHelper.loginOutSDK(); 
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
		        if (EditerApplication.main != null) {
		        	EditerApplication.main.finish();
		        }
		        finish();
				break;		
		}
	}
}
