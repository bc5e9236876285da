package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Profile edit: the saved form goes to the server and the info it sends back is the user's. */
public class ProfileEditTest extends ServerBase {

    @Test
    public void aSavedNicknameComesBackFromTheServer() throws Exception {
        // A signed-in user, stored as AppSettings.getLoginInfo reads it
        RuntimeEnvironment.getApplication().getSharedPreferences("BeautyLivePrefs", 0).edit().putString("loginInfo", "{\"token\":\"t-1\",\"nick\":\"小明\",\"icon\":\"\",\"gender\":\"男\",\"year\":\"1990-01-01\"}").commit();
        UserManager.getInstance().getToken(); // rereads the stored login

        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.tv_edit)).setText("小红");
        edit.findViewById(R.id.iv_selected_woman).performClick();
        settle(1); // taps are debounced until the main looper runs
        edit.findViewById(R.id.set_btn_save).performClick();
        settle(2);

        assertTrue(edit.isFinishing());
        assertEquals("小红", AppSettings.getLoginInfo().getNick());
        assertEquals("女", AppSettings.getLoginInfo().getGender());
        assertEquals("t-1", AppSettings.getLoginInfo().getToken());
        assertEquals("小红", UserManager.getInstance().getLoginEntity().getNick());
    }
}
