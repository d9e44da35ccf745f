/*
 * Editor screen for a video news article: the user picks a local or network video, fills in title,
 * author, column and other text fields, plays the clip in an embedded player, and saves. Opened
 * with the "edit" extra, it prefills the form from the JSON in the "data" extra; otherwise it
 * starts on the first column. A video is picked through SourceVideoImageActivity, and
 * onActivityResult stores the choice in videoPath, mediaInfos, isNetVideo and mBacicsData. Saving
 * copies the fields into mBacicsData, passes them through an FtpSingleFactory upload step, then
 * sends the article with CMSjieko.addArticle and keeps the returned id and path for preview.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Utils.PickerUtil;
import com.torvarex.chinamcloudlibrary.Utils.ToastMsg;
import com.torvarex.chinamcloudlibrary.Utils.VideoThumbnailUtils;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.BasicsData;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.FtpSingleFactory;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.VideoM;
import com.ixnevex.cloud.ijkplayersdk.VideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * onClick dispatches every clickable view registered in initView by its id.
 */
public class AddVideoNewsActivity extends BaseBackActivity implements View.OnClickListener {

  /**
   * Article being built: a video pick fills videoId and videoUrl, setColumn fills column and
   * cmsColumn, and saveContent copies the text fields in just before upload.
   */
  BasicsData mBacicsData;
  ImageView btn_toSelect_video, imag_video_tag, btn_menus;
  TextView change_video;
  EditText input_title, input_author;
  EditText input_list_title, input_from, input_keyword, input_abstract;
  FtpSingleFactory mFtpSingleFactory;
  /**
   * True once a video is chosen or loaded for editing; until then a tap on the thumbnail opens the
   * picker instead of playing.
   */
  boolean isSelect = false;
  VideoPlayer player;
  /**
   * Index of the next media object in the player's list, since each play tap appends one.
   */
  private int addedVideoCount = 0;
  /**
   * Address played by the thumbnail tap: a local file path or a network URL, depending on the last
   * pick.
   */
  String videoPath;
  /**
   * Local files to upload; each pick clears it first, so it holds at most one entry.
   */
  ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
  /**
   * True when the current video is already on the server, which lets saveContent go on with an
   * empty mediaInfos.
   */
  boolean isNetVideo = false;
  public JSONObject editData;
  boolean isEdit = false;
  boolean saved = false;
  private String title = "";
  private String preViewPath = "";
  /**
   * "0" marks an article that is not yet saved; preview is refused while it holds that value or
   * null.
   */
  private String articleId = "0";
  private ImageView previewImage;
  private ImageView saveImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Initialises the xUtils library with the application context, with debug logging on.
    x.Ext.init(getApplication());
    x.Ext.setDebug(true);
    mBacicsData = new BasicsData();
    initView();
    setNeedBack(true);
    // The "edit" extra selects the mode; exceptions from buildEdit are only logged, so an
    // unparsable "data" extra leaves a partly filled form instead of closing the screen.
    isEdit = getIntent().getBooleanExtra("edit", false);
    setTitles(getString(R.string.video_news));
    if (isEdit) {
      try {
        buildEdit();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      setColumn(0);
    }
  }


  /**
   * Grabs a frame from a remote video; returns null when the source is rejected with
   * IllegalArgumentException, and the finally block releases the retriever on both paths.
   */
  public static Bitmap getNetVideoBitmap(String videoUrl) {
    Bitmap bitmap = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      //根据url获取MediaMetadataRetriever
      retriever.setDataSource(videoUrl, new HashMap());
      bitmap = retriever.getFrameAtTime(); //获得视频第一帧的Bitmap对象
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } finally {
      try {
        retriever.release(); // declares IOException on newer SDKs
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * Prefills the form from the "data" JSON: the text fields by key, the column by matching
   * catalogId, and the video from videoSimpleList[0].formats[0].url. If those video arrays are
   * missing, the JSONException is caught below, which skips the thumbnail and the article's video
   * fields.
   */
  private void buildEdit() throws Exception {
    String data = getIntent().getStringExtra("data");
    editData = new JSONObject(data);
    articleId = editData.optString("id");
    title = editData.optString("title");
    preViewPath = editData.optString("preViewPath");
    // An edited article already has its video on the server, so saving needs no new upload.
    isNetVideo = true;
    change_video.setVisibility(View.VISIBLE);
    try {
      final String videoId = editData.optString("videoId");
      final String imagePath = editData.optString("logo");
      input_title.setText(editData.optString("title"));
      input_author.setText(editData.optString("author"));
      input_list_title.setText(editData.optString("listTitle"));
      input_keyword.setText(editData.optString("keyword"));
      input_abstract.setText(editData.optString("summary"));
      input_from.setText(editData.optString("referName"));
      int position = 0;
      // checkCatalogName already falls back to 0 for an unknown id; this catch covers exceptions
      // thrown while matching.
      try {
        position = checkCatalogName(
            editData.optString("catalogId"));
        setColumn(position);

      } catch (Exception e) {
        setColumn(0);
      }
      editData.optString("imageSimpleList");
      // Trace: {"videoSimpleList":[{"formats":[{"url":"u"}]}]} yields url "u", which becomes both
      // videoPath and mBacicsData.videoUrl.
      JSONArray videoSL = editData.getJSONArray("videoSimpleList");
      JSONObject format = videoSL.getJSONObject(0);
      JSONArray formats = format.getJSONArray("formats");
      JSONObject firstFormat = formats.getJSONObject(0);
      final String url = firstFormat.getString("url");
      videoPath = url;
      // The frame grab reads the remote video, so it runs on a new thread and its result is
      // delivered on the main thread for the view update.
      Observable.create(new ObservableOnSubscribe<Bitmap>() {
        @Override
        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
          Bitmap frame = getNetVideoBitmap(url);
          // A null frame completes without onNext, so onComplete falls back to the article's logo
          // image; when a frame is emitted, onComplete is never called and the logo is not loaded.
          if (frame != null) {
            e.onNext(frame);
          } else {
            e.onComplete();
          }
        }
      }).subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Bitmap value) {
              // The frame is PNG-encoded to a byte array so Glide can load it into the thumbnail
              // view.
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              value.compress(Bitmap.CompressFormat.PNG, 100, baos);
              byte[] bytes = baos.toByteArray();
              Glide.with(AddVideoNewsActivity.this).load(bytes).
                  into(btn_toSelect_video);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
              Glide.with(AddVideoNewsActivity.this).load(imagePath).
                  into(btn_toSelect_video);
            }
          });
      mBacicsData.videoId = videoId;
      mBacicsData.videoUrl = url;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Marks the form as having a video, so a thumbnail tap plays it instead of opening the picker.
    imag_video_tag.setImageResource(R.mipmap.play_icon);
    isSelect = true;
  }

  /**
   * Linear search of Column.cms by id that returns the first match's index, or 0 when nothing
   * matches, so an unknown id and the first column give the same result; with ids [a, b, c], "c"
   * gives 2.
   */
  private int checkCatalogName(String catalogId) {
    int pos = 0;
    for (int i = 0; i < Column.cms.size(); i++) {
      if (Column.cms.get(i).getId().equals(catalogId)) {
        pos = i;
        break;
      }
    }
    return pos;
  }

  @Override
  public int getResID() {
    return R.layout.activity_add_video_news;
  }

  TextView input_column;
  String TAG = "test";

  /**
   * setListener is called right after the player is found because it registers callbacks on that
   * player.
   */
  private void initView() {
    previewImage = (ImageView) findViewById(R.id.previewImage);
    saveImage = (ImageView) findViewById(R.id.saveImage);
    previewImage.setOnClickListener(this);
    saveImage.setOnClickListener(this);

    player = (VideoPlayer) findViewById(R.id.videoPlayer);
    player.setDamuEnable(false);
    player.setAutoPlay(true);
    setListener();
    input_title = (EditText) findViewById(R.id.input_title);
    input_author = (EditText) findViewById(R.id.input_author);
    input_list_title = (EditText) findViewById(R.id.input_list_title);
    input_from = (EditText) findViewById(R.id.input_from);
    input_keyword = (EditText) findViewById(R.id.input_keyword);
    input_abstract = (EditText) findViewById(R.id.input_abstract);
    input_column = (TextView) findViewById(R.id.input_column);
    input_column.setOnClickListener(this);
    change_video = (TextView) findViewById(R.id.change_video);
    change_video.setOnClickListener(this);
    btn_toSelect_video = (ImageView) findViewById(R.id.btn_toSelect_video);
    btn_toSelect_video.setOnClickListener(this);
    imag_video_tag = (ImageView) findViewById(R.id.imag_video_tag);
    imag_video_tag.setOnClickListener(this);
  }

  /**
   * Checks run in order: title, then column, then that a video exists; only after all pass does
   * the upload popup start, and each failed check shows a toast and returns without contacting the
   * server.
   */
  private void saveContent() {
    mBacicsData.abstracts = input_abstract.getText().toString();
    mBacicsData.title = input_title.getText().toString();
    if (TextUtils.isEmpty(mBacicsData.title.trim())) {
      AppUtils.showToast(this, "请先填写标题");
      return;
    }
    mBacicsData.keyword = input_keyword.getText().toString();
    mBacicsData.author = input_author.getText().toString();
    mBacicsData.listTitle = input_list_title.getText().toString();
    mBacicsData.source = input_from.getText().toString();
    // articleId is "0" for a new article and the loaded or last returned id otherwise, so a later
    // save sends the id from the previous one.
    mBacicsData.articleId = articleId;
    // When AppUtils.showToast returns true for the column value, the save stops here.
    if (AppUtils.showToast(this, "栏目为必填内容", mBacicsData.column)
        ) {
      return;
    }
    if (AppUtils.showToast(this, "标题为必填内容", mBacicsData.title)) {
    } else {
      // A network video needs no local file, so only a local pick with an empty mediaInfos is
      // refused.
      if (mediaInfos.size() == 0 && !isNetVideo) {
        Toast.makeText(this, "您没有添加任何视频", Toast.LENGTH_SHORT).show();
        return;
      }
      mFtpSingleFactory = new FtpSingleFactory();
      // A non-empty list from the upload step replaces videoUrl with the first file's remote path;
      // a null or empty list keeps the URL already set for a network video.
      mFtpSingleFactory.topUploadPop(AddVideoNewsActivity.this,
          new FtpSingleFactory.OnUploadFinishListener() {
            @Override
            public void onFinish(ArrayList<MediaInfo> data) {
              if (data != null && data.size() > 0) {
                mBacicsData.videoUrl = data.get(0).getRemotePath();
              }
              try {
                // On success the popup is dismissed and the response's data object supplies the
                // article id, preview path and title that the preview button uses.
                CMSjieko.addArticle(mBacicsData, null, 5, new xCallbackOnlySuccess<String>() {
                  @Override
                  public void onSuccess(String result) {
                    mFtpSingleFactory.dissmiss();
                    try {
                      JSONObject jsonObject = new JSONObject(result);
                      JSONObject data = jsonObject.getJSONObject("data");
                      // getJSONObject throws instead of returning null when "data" is absent, so a
                      // missing object ends in the catch below, after the popup is already
                      // dismissed.
                      if (data != null) {
                        articleId = data.optString("id");
                        ToastMsg.tosatPrompt(AddVideoNewsActivity.this, "保存成功");
                        saved = true;
                        preViewPath = data.optString("preViewPath");
                        JSONObject articleObj = data.optJSONObject("article");
                        if (articleObj != null) {
                          title = articleObj.optString("title");
                        }
                      }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                });
              } catch (JSONException e) {
                e.printStackTrace();
              }

            }
          }, mediaInfos);

    }

  }


  /**
   * Request code 10 routes the picker's answer to the matching branch of onActivityResult.
   */
  private void toPickerVideo() {
    Intent i = new Intent(this, SourceVideoImageActivity.class);
    startActivityForResult(i, 10);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.input_column:
        PickerUtil.alertBottomWheelOption(this, Column.cms,
            new PickerUtil.OnWheelViewClick() {
              @Override
              public void onClick(View view, int postion) {
                setColumn(postion);
              }
            });
        break;
      case R.id.change_video:
        toPickerVideo();
        break;
      case R.id.previewImage:
        // Preview needs a saved article; articleId moves off "0" only after a successful save or
        // when editing.
        if (articleId == null || articleId.equals("0")) {
          Toast.makeText(this, "需要先保存才能预览", Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent(this, NewPreViewActivity.class);
          intent.putExtra("title", title);
          intent.putExtra("preViewPath", preViewPath);
          startActivity(intent);
        }
        break;
      case R.id.saveImage:
        PopFactroy pop = new PopFactroy();
        pop.showPrompt(AddVideoNewsActivity.this, new OnPopClicklistener() {
          @Override
          public void onCancel() {

          }

          @Override
          public void OnMakeSure(String value) {
            // saveContent runs only after the user confirms the prompt.
            saveContent();
          }
        }, "提示", "是否保存并提交素材?");
        break;
      case R.id.imag_video_tag:
      case R.id.btn_toSelect_video:
        // Before any video is chosen, the thumbnail acts as the picker button.
        if (!isSelect) {
          toPickerVideo();
          return;
        }
        // Each tap wraps videoPath in a one-item VideoObj with an empty quality label.
        if (videoPath != null && !videoPath.equals("")) {
          List<MediaVideoItem> mMedias = new ArrayList<MediaVideoItem>();
          VideoM p = new VideoM();
          p.address = videoPath;
          p.Quality = "";
          mMedias.add(p);
          VideoObj obj = new VideoObj();
          obj.list = mMedias;
          if (player == null) {
            player = (VideoPlayer) findViewById(R.id.videoPlayer);
          }
          // A new media object is added on every tap, so the player's list grows; the entry just
          // added is the one played.
          player.addMediaObjs(obj);
          // Post-increment: the first tap plays index 0 and leaves the counter at 1, and the
          // second tap plays index 1.
          player.playVideobj(addedVideoCount++);
          // Thumbnail and icon stay hidden during playback; the player listener's onstop and
          // oncomplete show them again.
          btn_toSelect_video.setVisibility(View.GONE);
          imag_video_tag.setVisibility(View.GONE);
        }
        break;
    }

  }

  /**
   * Sets the article's column name and column object from Column.cms and shows the name in the
   * label; an index outside the list is caught and logged, which leaves the previous values in
   * place.
   */
  private void setColumn(int postion) {
    try {
      String columnName = Column.cms.get(postion).getName().trim();
      mBacicsData.column = columnName;
      mBacicsData.cmsColumn = Column.cms.get(postion);
      input_column.setText(columnName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // islocal is read only when data is non-null and defaults to false, so a missing extra is
    // handled as a network pick.
    Boolean isLocal = false;
    if (data != null) {
      isLocal = data.getBooleanExtra("islocal", false);
    }
    // Request 2 reads a file path from the picked URI's data column, shows its thumbnail and
    // queues it as the single upload with the FtpVms settings.
    if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
      Uri selectedImage = data.getData();
      String[] filePathColumns = {MediaStore.Images.Media.DATA};
      Cursor c = getContentResolver()
          .query(selectedImage, filePathColumns, null, null, null);
      c.moveToFirst();
      int columnIndex = c.getColumnIndex(filePathColumns[0]);
      String videoPath = c.getString(columnIndex);
      isSelect = true;
      change_video.setVisibility(View.VISIBLE);
      Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(videoPath);
      btn_toSelect_video.setImageBitmap(mp);
      MediaInfo info = new MediaInfo();
      info.setPath(videoPath);
      info.ftpInfo = AppConfigs.FtpVms;
      mediaInfos.clear();
      mediaInfos.add(info);
      c.close();
    } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
      // Request 10 comes from SourceVideoImageActivity; the queued file and videoId are cleared
      // first, so an old id is not saved alongside a new local video.
      mediaInfos.clear();
      isSelect = true;
      mBacicsData.videoId = "";
      change_video.setVisibility(View.VISIBLE);
      // Local pick: the path comes from "data" and the MediaInfo from "info"; the file is queued
      // for upload and played from its path.
      if (isLocal) {
        String path = data.getStringExtra("data");
        isNetVideo = false;
        change_video.setVisibility(View.VISIBLE);
        Bitmap mp = VideoThumbnailUtils.getVideoThumbnail(path);
        btn_toSelect_video.setImageBitmap(mp);
        MediaInfo info = (MediaInfo) data.getSerializableExtra("info");
        info.setPath(path);
        info.ftpInfo = AppConfigs.FtpVms;
        videoPath = path;
        mediaInfos.clear();
        mediaInfos.add(info);

      } else {
        isNetVideo = true;

        try {
          // Network pick: the play URL is host plus the first URL of the first clip, so host "h"
          // with urls ["/v.mp4"] gives "h/v.mp4"; videoId and videoUrl go straight into the
          // article.
          JSONObject object = new JSONObject(data.getStringExtra("data"));
          String videoId = object.optString("id");
          String imagePath = object.optString("imagePath");
          Glide.with(AddVideoNewsActivity.this).load(imagePath).into(btn_toSelect_video);
          JSONObject mp4add = object.getJSONObject("vodAddress");
          JSONObject liu = mp4add.getJSONArray("clips").getJSONObject(0);
          String url = mp4add.optString("host") + liu.getJSONArray("urls").getString(0);
          mBacicsData.videoId = videoId;
          videoPath = url;
          mBacicsData.videoUrl = url;
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Any clip still playing is stopped and the thumbnail is shown again, so the next tap plays
      // the newly chosen video.
      player.stop();
      btn_toSelect_video.setVisibility(View.VISIBLE);
      imag_video_tag.setImageResource(R.mipmap.play_icon);

    }
  }

  /**
   * Playback pauses whenever the screen leaves the foreground; onResume calls both adResume and
   * resume on the player.
   */
  @Override
  public void onPause() {
    Log.e(TAG, "onPause()");
    if (player != null) {
      player.pause();
    }
    super.onPause();

  }


  @Override
  public void onResume() {
    Log.e(TAG, "onResume()");
    super.onResume();
    if (player != null) {
      player.adResume();
      player.resume();
    }

  }

  @Override
  public void onStop() {
    Log.e(TAG, "onStop()");
    if (player != null) {
      player.pause();
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    Log.e(TAG, "onDestroy");
    // The player is stopped, not just paused, before the activity is destroyed.
    if (player != null) {
      player.stop();
    }
    super.onDestroy();
  }

  /**
   * Only stop and completion change the UI, bringing back the thumbnail and play icon hidden when
   * playback began; prepared, error and completion are also logged.
   */
  private void setListener() {
    player.setOnPlayerListener(new VideoPlayerListener() {
      @Override
      public void onVideoComletionAd() {

      }

      @Override
      public void onstop(int currentMediaIndex) {
        btn_toSelect_video.setVisibility(View.VISIBLE);
        imag_video_tag.setVisibility(View.VISIBLE);
      }

      @Override
      public void onstartBuffer(int currentMediaIndex) {
      }

      @Override
      public void onSeekComplete(int currentMediaIndex) {
      }

      @Override
      public void onResume(int currentMediaIndex) {
      }

      @Override
      public void onpause(int currentMediaIndex) {
      }

      @Override
      public void onSeek(int currentMediaIndex, long seekTime, long totalTime) {
      }

      @Override
      public void onPrepared(int currentMediaIndex) {
        Log.e(TAG, "onPrepared");
      }

      @Override
      public void onPlayingBufferCache(int currentMediaIndex, int arg0) {
      }

      @Override
      public void onError(int currentMediaIndex, int arg1, int arg2) {
        Log.e(TAG, "onError");
      }

      @Override
      public void onEndBuffer(int currentMediaIndex) {
      }

      @Override
      public void oncomplete(int currentMediaIndex) {
        Log.e(TAG, "oncomplete==" + currentMediaIndex);
        btn_toSelect_video.setVisibility(View.VISIBLE);
        imag_video_tag.setVisibility(View.VISIBLE);
      }

      @Override
      public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {

      }
    });
  }

  /**
   * Prompt text returned to BaseBackActivity, asking whether to exit.
   */
  @Override
  protected String notice() {
    return "是否确认退出？";
  }
}
