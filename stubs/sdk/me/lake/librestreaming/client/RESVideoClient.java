// Stand-in for librestreaming's RESVideoClient (me.lake.librestreaming.client): its swipe callbacks.
package me.lake.librestreaming.client;

public class RESVideoClient {

    public interface OnSlideListener {
        void onSlideLeftListener();

        void onSliceRightListener();
    }
}
