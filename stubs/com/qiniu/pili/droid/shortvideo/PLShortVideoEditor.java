// Stand-in for the Qiniu short-video SDK's video editor (the editor h under its real name): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor extends h {

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        super(preview, setting);
    }

    /** startPlayback; the filter is not called, there being no GL pass. */
    public void a(PLVideoFilterListener filterListener) {
        a((l) null);
    }
}
