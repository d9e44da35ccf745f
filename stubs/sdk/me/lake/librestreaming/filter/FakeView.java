// Stand-in for this librestreaming fork's FakeView (me.lake.librestreaming.filter): the view whose drawing
// ViewHardFilter lays over the pushed video; nothing is drawn into a stream here.
package me.lake.librestreaming.filter;

import android.content.Context;
import android.view.View;

public class FakeView extends View {
    public FakeView(Context context) {
        super(context);
    }
}
