/*
 * Screen for accepting or refusing a room, showing the nickname and circular avatar taken from the
 * MsgRoom parcelable extra. Accepting starts RoomActivity with the same extras. Refusing, a
 * 60-second timeout, or an "answerActivity.close.action" broadcast each just finish the screen.
 * The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.torvarex.zalsatia.tencentlivesdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torvarex.zalsatia.tencentlivesdk.R;
import com.torvarex.zalsatia.tencentlivesdk.msg.MsgRoom;

public class AnswerActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView faceImage;
    ImageView refuseImage;//拒绝
    ImageView acceptImage;//接受
    private TextView nameText; //用户名字
    private MsgRoom msgRoom;
    private Bundle bundle;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("answerActivity.close.action");
        registerReceiver(receiver, filter);

        //屏幕竖直
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer);
        // The intent must carry extras holding a MsgRoom under "MSG_ROOM"; otherwise the calls
        // below throw a NullPointerException.
        bundle = getIntent().getExtras();
        msgRoom = bundle.getParcelable("MSG_ROOM");
        faceImage = (ImageView) findViewById(R.id.face);
        refuseImage = (ImageView) findViewById(R.id.refuseImage);
        acceptImage = (ImageView) findViewById(R.id.acceptImage);
        nameText = (TextView) findViewById(R.id.nickName);

        nameText.setText(msgRoom.getNick_name());

        refuseImage.setOnClickListener(this);
        acceptImage.setOnClickListener(this);

        //用户头像
        Glide.with(this).
                load(msgRoom.getFace_url()).
                asBitmap().
                centerCrop()
                .into(new BitmapImageViewTarget(faceImage) {
                    // Wraps the loaded bitmap in a circular drawable, so the avatar appears round.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        faceImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Posted on a view, this runs on the UI thread 60000 ms (60 s) later and closes the screen
        // even if no button was pressed.
        acceptImage.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 60000);
    }


    @Override
    public void onClick(View v) {
        if (v == acceptImage) {
            Intent intent = new Intent(this, RoomActivity.class);
            // The whole incoming bundle, including MSG_ROOM, is passed on, so RoomActivity
            // receives the same room data.
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Overrides finish only to delegate to the superclass.
     */
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }
}
