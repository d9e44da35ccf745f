/*
 * Loads the device's video, image and complete media lists through MediaPickerUtils and publishes
 * them in three static lists. getMedias gathers each list into a fresh local copy first and swaps
 * the copies into video, image and all only on success, then calls the listener's onComplete.
 * Failures from the stream or from setting it up call onError, and the static lists keep their old
 * contents.
 */
package com.torvarex.newseditor.utils;

import android.content.Context;

import com.torvarex.chinamcloudlibrary.Utils.MediaPickerUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.interfaces.OnMediaCompleteListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MediaUtil {

    public static ArrayList<MediaInfo> video=new ArrayList<>();
    public static ArrayList<MediaInfo> image=new ArrayList<>();
    public static ArrayList<MediaInfo> all=new ArrayList<>();

    /**
     * Each call starts a separate load, so with two calls running, whichever finishes last leaves
     * its results in the static lists.
     */
    public static void getMedias(final Context context, final OnMediaCompleteListener listener){
        final ArrayList<MediaInfo> newVideo=new ArrayList<>();
        final ArrayList<MediaInfo> newImage=new ArrayList<>();
        final ArrayList<MediaInfo> newAll=new ArrayList<>();
        try{
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> o) throws Exception {
                    // The media is loaded into local lists on an io thread; the shared lists are
                    // refilled on the main thread before onComplete runs.
                    newVideo.addAll(MediaPickerUtils.getMediaInfoType(context, MediaInfo.TYPE_VIDEO));
                    newImage.addAll(MediaPickerUtils.getMediaInfoType(context, MediaInfo.TYPE_IMAGE));
                    newAll.addAll(MediaPickerUtils.getMediaInfo(context));
                    // A single item is emitted only to trigger the consumer. Its value is unused,
                    // and completion is never signalled.
                    o.onNext(1);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Clearing before adding means the lists are replaced, not appended to.
                    video.clear();
                    image.clear();
                    all.clear();
                    video.addAll(newVideo);
                    image.addAll(newImage);
                    all.addAll(newAll);
                    listener.onComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    listener.onError();
                }
            });

        }catch (Exception e){
            // Only failures while building or subscribing the stream land here; errors during
            // loading reach the error consumer above.
            listener.onError();
        }

    }

}
