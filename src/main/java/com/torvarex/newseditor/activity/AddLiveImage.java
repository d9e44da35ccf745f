/*
 * Builds an ordered set of images in a two-column grid and returns it to the caller as JSON.
 * initData loads a cached "items" list, or starts with a single add tile, and the add tile is kept
 * as the last entry. Tapping the tile opens a media chooser that launches SourceImageActivity;
 * onActivityResult then inserts each returned path just before the tile. Long-pressing any other
 * item starts a drag reorder, and release sends the introduction text plus each image's type and
 * path back through setResult.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvarex.chinamcloudlibrary.Utils.ACache;
import com.torvarex.chinamcloudlibrary.Utils.VibratorUtil;
import com.torvarex.chinamcloudlibrary.common.DividerGridItemDecoration;
import com.torvarex.chinamcloudlibrary.helper.MyItemTouchCallback;
import com.torvarex.chinamcloudlibrary.helper.OnRecyclerItemClickListener;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.adapter.ImageGroupAdapter;
import com.torvarex.newseditor.model.ImageGroup;
import com.torvarex.newseditor.utils.PopUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLiveImage extends BaseBackActivity implements MyItemTouchCallback.OnDragListener, View.OnClickListener {
    ImageGroupAdapter mImageGroupAdapter;
    EditText input_introduction;
    Button btn_cancel, btn_release;
    private RecyclerView recyclerView;
    /**
     * The last element is the add tile (type 1); the entries before it are picked images, limited
     * to nine by the tap check in onItemClick.
     */
    private ArrayList<ImageGroup> results;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Layout position of the most recent long press; -1 until one happens.
     */
    int FlagPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // initData must run first, because initView hands results to the adapter and the touch
        // callbacks read it.
        initData();
        initView();
    }

    private void initView() {
        input_introduction = (EditText) findViewById(R.id.input_introduction);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_release = (Button) findViewById(R.id.btn_release);
        mImageGroupAdapter = new ImageGroupAdapter();
        mImageGroupAdapter.setResults(results);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mImageGroupAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // MyItemTouchCallback wraps the adapter so drags reorder its items, and drag events are
        // reported back to this activity.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mImageGroupAdapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        btn_cancel.setOnClickListener(this);
        btn_release.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                FlagPosition = vh.getLayoutPosition();
                // The tile at results.size() - 1 is never dragged, which keeps it last; for
                // example, with three images and the tile (size 4), a long press on position 3
                // does nothing.
                if (vh.getLayoutPosition() != results.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(AddLiveImage.this, 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                ImageGroup group = results.get(vh.getLayoutPosition());
                if (vh.getLayoutPosition() == results.size() - 1) {
                    // results.size() - 1 is the number of picked images, so with size 10 (nine
                    // images plus the tile) a tap on the tile only shows the limit toast.
                    if (results.size() - 1 == 9) {
                        Toast.makeText(AddLiveImage.this, "很抱歉，您最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        pikerMedia();
                    }

                }
            }
        });
    }

    /**
     * 选择媒体
     */
    private void pikerMedia() {
        PopUtil.checkMedia(this, new PopUtil.onSelctListener() {
            @Override
            public void onSelect(int position) {
                // Choice 0 does nothing here; any other choice opens SourceImageActivity with
                // request code 11.
                if (position != 0) {
                    Intent intent = new Intent(AddLiveImage.this, SourceImageActivity.class);
                    startActivityForResult(intent,11);
                }
            }
        }, 2);
    }

    @Override
    public int getResID() {
        return R.layout.activity_add_live_image;
    }

    @Override
    public void onFinishDrag() {

    }

    private void initData() {
        // When the cache returns null, the list starts with only the add tile, which uses an image
        // resource instead of a path.
        results = (ArrayList<ImageGroup>) ACache.get(this).getAsObject("items");
        if (results == null) {
            results = new ArrayList<>();
            ImageGroup item = new ImageGroup();
            item.type = 1;
            item.idRes = R.mipmap.tag_add_new_image;
            results.add(item);
        }
    }

    @Override
    public void onXY(RecyclerView.ViewHolder viewHolder, float x, float y, int position) {

    }

    @Override
    public boolean onStop(RecyclerView.ViewHolder viewHolder) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "islocal" extra is read before the request code is checked; it is used only by the
        // request 11 branch.
        Boolean isLocal = false;
        if(data!=null) {
          isLocal = data.getBooleanExtra("islocal", false);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Request 1 resolves the returned content Uri to a file path through the MediaStore
            // DATA column and adds it as a type 2 item.
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            ImageGroup item = new ImageGroup();
            item.type = 2;
            item.path = imagePath;
            // Inserting at size - 1 keeps the tile last: [A, tile] has size 2, so the new item
            // lands at index 1, giving [A, new, tile].
            results.add(results.size() - 1,item);
            mImageGroupAdapter.notifyDataSetChanged();
            c.close();
        }else if(requestCode == 11 && resultCode == RESULT_OK && data != null){

            // Both branches read the path from the "data" extra; the item gets type 2 when islocal
            // is true and type 3 otherwise.
            if(isLocal){
                String path = data.getStringExtra("data");
                ImageGroup item = new ImageGroup();
                item.type = 2;
                item.path = path;
                results.add(results.size() - 1,item);
                mImageGroupAdapter.notifyDataSetChanged();
            }else{
                String path = data.getStringExtra("data");
                ImageGroup item = new ImageGroup();
                item.type = 3;
                item.path = path;
                results.add(results.size() - 1,item);
                mImageGroupAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_release:
                try {
                    onRelease();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void onRelease() throws JSONException {
        // Produces {"word": text, "images": [{"type", "path"}...]}. The array is stored by
        // reference in org.json, so items added after this put still appear in the output.
        JSONObject object = new JSONObject();
        object.put("word", input_introduction.getText().toString());
        JSONArray array =new JSONArray();
        object.put("images", array);
        // the last item is the "add image" tile, not a picked image
        for (int i = 0; i < results.size() - 1; i++) {
            JSONObject obj = new JSONObject();
            obj.put("type",results.get(i).type);
            obj.put("path",results.get(i).path);
            array.put(obj);
        }
        // The JSON string goes back to the calling activity in the "data" extra with RESULT_OK,
        // and this screen closes.
        Intent intent = new Intent();
        intent.putExtra("data", object.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
