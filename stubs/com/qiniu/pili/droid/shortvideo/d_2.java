// Stand-in for the Qiniu short-video SDK's image overlay view under its short name: only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.widget.ImageView;

public class d_2 extends ImageView {

    public d_2(Context context) {
        super(context);
    }
}
