/*
 * Shows the contacts in a list indexed by letter. For most types it is a multi-select picker that
 * returns the chosen contact ids to its caller. For type 107 it is a list without selection,
 * topped by a header for the current call show. initView starts LoadContactsTask, which syncs,
 * reads and sorts contacts off the main thread; then, on the main thread, the task either shows an
 * empty-state tip or builds the adapter through setupList. Item clicks feed updateSelection, which
 * drives the ensure and close buttons, and onViewClicked then clears or returns the selection.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.ContactsAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.event.PauseEvent;
import com.bralazo.beautyshow.utils.ContactComparator;
import com.bralazo.beautyshow.utils.ContactsSyncManager;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class UserContactsListActivity extends BaseActivity {
  /**
   * Helper that draws the empty-list message into rlTipContain.
   */
  private ErrorTipView tipHelper = ErrorTipView.newInstance();
  /**
   * Read from the "type" extra in initView and -1 when the extra is absent. Type 107 adds the
   * header, turns off selection and moves the side bar.
   */
  private int contactType;

  @BindView(R.id.btn_back) ImageView btnBack;
  @BindView(R.id.btn_close) Button btnClose;//取消按钮
  @BindView(R.id.rv_constacts_list) RecyclerView rvConstactsList;//联系人列表
  @BindView(R.id.side_bar) SideBar sideBar;//快速导航按钮
  @BindView(R.id.btn_ensure) Button btnEnsure;
  @BindView(R.id.tv_sidebar_selected) TextView tvSidebarSelected;
  @BindView(R.id.loading_view) LoadingView loadingView;
  @BindView(R.id.rl_tip_contain) RelativeLayout rlTipContain;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.btn_introduce) Button btnIntroduce;
  @BindView(R.id.tip_container) LinearLayout llContainer;

  /**
   * Filled on the background thread by LoadContactsTask and handed to the adapter in setupList.
   */
  private List<ContactsBean> contactsList;
  private ContactsAdapter adapter;
  /**
   * Rebuilt by updateSelection from the adapter's data. It is null until setupList runs, which is
   * why the close handler checks it.
   */
  private List<ContactsBean> selectedContacts;
  /**
   * Adapter position of the most recently clicked row, which is redrawn on PauseEvent. It is
   * recorded for every type, including 107, where clicks change no selection.
   */
  private int lastChangedPosition;

  /**
   * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen.
   */
  public static void start(Context mContext, int type) {
    Intent intent = new Intent(mContext, UserContactsListActivity.class);
    intent.putExtra("type", type);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  @Override public void initWithContext(Context context) {
  }

  @Override public void initData(Bundle savedInstanceState) {
    registerEvent(this);
  }

  /**
   * The side bar stays locked until data exists, because its listener needs the adapter that
   * setupList builds.
   */
  @Override public void initView(View view) {
    contactType = getIntent().getIntExtra("type", -1);
    sideBar.setCanTouch(false);
    loadTask = new LoadContactsTask();
    loadTask.execute();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_user_constacts_list;
  }

  /**
   * Runs only after a load that found contacts. For type 107 the header is added to the adapter
   * before the adapter is attached to the RecyclerView. AppConstants.showMute is set here and
   * reset to false in onDestroy.
   */
  private void setupList() {
    AppConstants.showMute = true;
    sideBar.setCanTouch(true);
    selectedContacts = new ArrayList<ContactsBean>();
    adapter = new ContactsAdapter(contactsList, contactType, this);
    rvConstactsList.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
    if (contactType == 107) {
      initHeader();
    }
    rvConstactsList.setAdapter(adapter);
    sideBar.setOnTouchingLetterChangedListener(
        new SideBar.OnTouchingLetterChangedListener() {

          @Override public void onTouchReleased() {
            tvSidebarSelected.setVisibility(View.INVISIBLE);
          }

          // getPositionForSection returns -1 when no row matches the letter. The list then stays
          // where it is, but the bubble still shows the letter.
          @Override public void onLetterChanged(String s) {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
              rvConstactsList.scrollToPosition(position);
              // scrollToPositionWithOffset with offset 0 pins the matching row to the top edge,
              // whereas scrollToPosition alone only brings the row into view.
              LinearLayoutManager mLinearLayoutManager =
                  (LinearLayoutManager) rvConstactsList.getLayoutManager();
              mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }

            tvSidebarSelected.setVisibility(View.VISIBLE);
            tvSidebarSelected.setText(s);
          }
        });
    adapter.setListener(new ContactsAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, View view) {
        lastChangedPosition = position;
        // Type 107 only records the position. Other types toggle the row view's selected state and
        // then recount.
        if (contactType != 107) {
          view.setSelected(!view.isSelected());
          updateSelection();
        }
      }
    });
  }


  /**
   * Fills the header's current-call-show label, using the fixed label in camera type. It also
   * makes the row open HomeActivity with "video_tab" set to 100.
   */
  private void setupHeaderView(View view) {
    RelativeLayout llSetCall = (RelativeLayout) view.findViewById(R.id.rl_set_call);
    TextView tvCurrentCallShow = (TextView) view.findViewById(R.id.tv_current_call_show);
    TextView tvSetCallShow = (TextView) view.findViewById(R.id.tv_set_call_show);
    UserManager userManager = UserManager.getInstance();
    // In camera type a fixed label is shown instead of the call-show video name.
    if (AppSettings.isCameraType()) {
      setCallShowText("透明主题",tvCurrentCallShow,tvSetCallShow);
    } else {
      setCallShowText(userManager.getCallshowVideoName(),tvCurrentCallShow,tvSetCallShow);
    }

    llSetCall.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(UserContactsListActivity.this, HomeActivity.class);
        intent.putExtra("video_tab", 100);
        startActivity(intent);
      }
    });
  }

  /**
   * A null or empty name leaves both labels as the layout defines them.
   */
  private void setCallShowText (String videoName, TextView tvCurrentCallShow, TextView tvSetCallShow) {
    if (!TextUtils.isEmpty(videoName)) {
      tvCurrentCallShow.setText(videoName);
      tvSetCallShow.setText("更换");
    }
  }

  /**
   * Recounts from scratch on each call, using the isSelected flag of every bean, so the result
   * does not depend on the order of clicks. For example, three flagged contacts show both buttons
   * and the text "确认选择 3", while zero hides both buttons.
   */
  private void updateSelection() {
    if (adapter == null) {
      return;
    }
    List<ContactsBean> contactsBeans = adapter.getData();
    selectedContacts.clear();
    for (ContactsBean b : contactsBeans) {
      if (b.isSelected()) {
        selectedContacts.add(b);
      }
    }
    if (selectedContacts.size() == 0) {
      btnEnsure.setVisibility(View.GONE);
      btnClose.setVisibility(View.GONE);
    } else {
      btnEnsure.setVisibility(View.VISIBLE);
      btnClose.setVisibility(View.VISIBLE);
      btnEnsure.setText("确认选择 " + selectedContacts.size());
    }
  }

  /**
   * onPreExecute and onPostExecute run on the main thread and wrap the background sync and query
   * with the loading view.
   */
  class LoadContactsTask extends AsyncTask<Void, Void, Void> {

    @Override protected void onPreExecute() {
      super.onPreExecute();
      showLoading(true);
    }

    @Override protected Void doInBackground(Void... params) {
      ContactsSyncManager.getInstance().syncContacts();
      ContactComparator c = new ContactComparator();
      // The database orders rows by name with localized collation. ContactComparator then re-sorts
      // them in memory, so its order is the one shown.
      contactsList = LitePal.order("name COLLATE LOCALIZED ASC").find(ContactsBean.class);
      Collections.sort(contactsList, c);
      return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      showLoading(false);
      // Emptiness is judged by a fresh database count, not by the size of contactsList.
      if (LitePal.count(ContactsBean.class) == 0) {
        //无数据
        if (rlTipContain == null || tipHelper == null) {
          return;
        }
        rlTipContain.setClickable(false);
        tipHelper.showNoDataMessage(rlTipContain, "还没有联系人");
        // Type 107 still gets an adapter with a null list so the header appears. setupList is
        // skipped, so the side bar stays locked and selectedContacts stays null.
        if (contactType == 107) {
          adapter = new ContactsAdapter(null, contactType, UserContactsListActivity.this);
          rvConstactsList.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
          initHeader();
          rvConstactsList.setAdapter(adapter);
        }
      } else {
        setupList();
      }
    }
  }

  private LoadContactsTask loadTask;

  /**
   * Does nothing once loadingView has been unbound.
   */
  public void showLoading(boolean show) {
    if (loadingView != null) {
      if (!show) {
        loadingView.hide();
      } else {
        loadingView.show();
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  /**
   * The binding class sends clicks on these three ids here.
   */
  @OnClick({ R.id.btn_back, R.id.btn_close, R.id.btn_ensure }) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_close:
        // A null adapter means the list was never built, so there is nothing to clear.
        if (adapter == null) {
          return;
        }
        List<ContactsBean> contactsBeans = adapter.getData();
        for (ContactsBean b : contactsBeans) {
          b.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        if (selectedContacts != null) {
          selectedContacts.clear();
        }
        btnEnsure.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);

        break;
      // Sends the getContarct_id of each selected contact, as strings in the "infoList" extra,
      // with RESULT_OK, then closes the screen.
      case R.id.btn_ensure:
        ArrayList<String> infoList = new ArrayList<String>();
        for (ContactsBean b : selectedContacts) {
          infoList.add(String.valueOf(b.getContarct_id()));
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("infoList", infoList);
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;
    }
  }

  private void initHeader() {
    // Inflated with no parent, and the adapter places it as a header. btnIntroduce then toggles
    // the tip container between visible and gone. The side bar's top margin is set to 135 dp,
    // converted to pixels for this display.
    View headView = getLayoutInflater().inflate(R.layout.rv_contactslist_header, null);
    adapter.addHeaderView(headView);
    setupHeaderView(headView);
    btnIntroduce.setVisibility(View.VISIBLE);
    btnIntroduce.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (llContainer.getVisibility() == View.GONE) {
          llContainer.setVisibility(View.VISIBLE);
        } else {
          llContainer.setVisibility(View.GONE);
        }
      }
    });
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
    lp.topMargin = DensityUtils.dpToPx(this, 135f);
    sideBar.setLayoutParams(lp);
    tvTitle.setText("我的来电秀");
  }

  /**
   * Delivered on the main thread while the activity is registered, from initData until onDestroy.
   * Only the last clicked row is redrawn.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(PauseEvent event) {
    if (adapter == null) {
      return;
    }
    adapter.notifyItemChanged(lastChangedPosition);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterEvent(this);
    AppConstants.showMute = false;
    // Only a running load is cancelled. cancel(true) interrupts the task, and AsyncTask then skips
    // onPostExecute, so the list is not built after destroy.
    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }
}
