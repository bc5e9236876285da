package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;
import java.util.List;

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

    @Test
    public void theIconPickerListsEveryPictureOfItsSecondPage() throws Exception {
        // 60 pictures on the phone: the first page shows 50, the next the other 10
        RoboCursor pictures = new RoboCursor();
        pictures.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        Object[][] rows = new Object[60][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[]{"/sdcard/DCIM/p" + i + ".jpg"};
        }
        pictures.setResults(rows);
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures);

        LocalPicActivity picker = Robolectric.buildActivity(LocalPicActivity.class).setup().get();
        picker.onLoadMoreRequested(); // the grid scrolled to its end
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.rv_pic)).getAdapter()).getData();
        assertEquals(61, shown.size()); // the camera entry and every picture
        assertTrue(shown.contains("/sdcard/DCIM/p50.jpg"));
    }
}
