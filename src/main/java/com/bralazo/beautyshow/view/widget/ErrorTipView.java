/*
 * A reusable overlay controller, not itself a View, that inflates one layout holding four tip
 * panels (data error, no network, no data, no permission) and moves that single root between
 * containers. createView inflates lazily, once. Every show method creates the root on demand,
 * hides the other panels and shows one, detaches the root from any current parent, and adds it to
 * the container passed in. dismiss only detaches, so the inflated views, and any text or icons set
 * on them, are kept for the next show.
 */
package com.bralazo.beautyshow.view.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

public class ErrorTipView {
    private TextView dataExceptionRetryView;
    private TextView noNetworkRetryView;
    private LinearLayout dataExceptionLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private LinearLayout noPermissionLayout;
    private View rootView;
    private TextView noDataText;
    private ImageView noDataIcon;
    private TextView noPermissionText;
    private TextView openPermissionText;
    private ImageView networkErrorIcon;
    private ImageView noPermissionIcon;

    /**
     * Instances come only from newInstance; each one owns its own inflated layout.
     */
    private ErrorTipView() {
    }

    public static ErrorTipView newInstance() {
        return new ErrorTipView();
    }

    public void  createView() {
        // Guarded so repeated calls reuse the first inflation and the lookups below run once.
        if (rootView == null) {
            LogUtils.log("errortipView= createView");
            // Inflated with the application context and no parent, so the root gets the
            // container's default layout params when addView attaches it.
            rootView = LayoutInflater.from(App.getAppContext()).inflate(
                    R.layout.layout_no_network, null, false);
            noNetworkRetryView =  rootView
                    .findViewById(R.id.errortipview_nonetwork_ib_again_try);
            dataExceptionRetryView =  rootView
                    .findViewById(R.id.errortipview_data_execption_ib_again_try);
            dataExceptionLayout = rootView.findViewById(R.id.errortipview_data_execption);
            noDataLayout = rootView.findViewById(R.id.errortipview_no_data);
            noNetworkLayout = rootView.findViewById(R.id.errortipview_no_network);
            noPermissionLayout = rootView.findViewById(R.id.errortipview_no_permission);
            networkErrorIcon = ViewUtils.findView(rootView, R.id.network_error_icon);
            noDataIcon = ViewUtils.findView(rootView, R.id.no_data_icon);
            noPermissionIcon = ViewUtils.findView(rootView, R.id.no_permission_icon);
            noDataText = ViewUtils.findView(rootView, R.id.no_data_tv);
            noPermissionText=ViewUtils.findView(rootView, R.id.no_permission_tv);
            openPermissionText=ViewUtils.findView(rootView, R.id.open_permission_tv);
            // Returning true consumes every touch on the overlay, so views underneath do not
            // receive touches while a tip is shown.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }
    }

    public void showDataException(ViewGroup mRoot,
                                  View.OnClickListener onClickListener ) {
        if(rootView==null){
            createView();
        }
        // The panel fields are assigned together with rootView in createView, so this check also
        // covers them.
        if (rootView!=null) {
            noNetworkLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            dataExceptionLayout.setVisibility(View.VISIBLE);
            if(dataExceptionRetryView!=null){
                dataExceptionRetryView.setOnClickListener(onClickListener);
            }
            // A view can have only one parent, so it is removed from its previous container first;
            // otherwise addView would throw IllegalStateException.
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            // A null container leaves the tip detached after the removal above.
            if(mRoot!=null){
                mRoot.addView(rootView);
            }
        }
    }


    public void showNoNetwork(ViewGroup mRoot, final View.OnClickListener onClickListener) {
        if(rootView==null){
            createView();
        }
        if(rootView!=null){
            dataExceptionLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);

            // Here the listener is set on the whole no-network panel, not on its retry view, so a
            // tap anywhere in the panel triggers it.
            noNetworkLayout.setOnClickListener(onClickListener);
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            LogUtils.logInfo("MyWatchActivity","showErrorTip4 = ");
            // Unlike showDataException, this method does not check mRoot for null, so callers must
            // pass a container.
            mRoot.addView(rootView);
        }
    }

    public void showNoData(ViewGroup mRoot) {
        if(rootView==null){
            createView();
        }
        // With a null container nothing happens at all: panels are not switched and the root is
        // not moved.
        if(rootView!=null&&mRoot!=null){
            noNetworkLayout.setVisibility(View.GONE);
            dataExceptionLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            mRoot.addView(rootView);
        }
    }

    public void showNoDataWithIcon(ViewGroup mRoot, String message, int iconResId) {
        if(rootView==null){
            createView();
        }
        if(rootView!=null&&mRoot!=null){

            // Text and icon are replaced only when given; an empty message or icon id 0 keeps
            // whatever the shared views last showed, including values from earlier calls.
            if (!TextUtils.isEmpty(message)) {
                noDataText.setText(message);
            }
            if (iconResId != 0) {
                noDataIcon.setImageResource(iconResId);
            }

            noNetworkLayout.setVisibility(View.GONE);
            dataExceptionLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            mRoot.addView(rootView);
        }

    }


    public void showNoDataStyled(ViewGroup mRoot, String message, int iconResId, int textSize ,int textColor) {
        if(rootView==null){
            createView();
        }
        if(rootView!=null&&mRoot!=null){

            if (!TextUtils.isEmpty(message)) {
                noDataText.setText(message);
            }
            // textSize goes through TextView.setTextSize(float), so it is read as scaled pixels;
            // textColor must be a color resource id, not a color value, because it is resolved
            // with getColor.
            noDataText.setTextSize(textSize);
            noDataText.setTextColor(App.getAppContext().getResources().getColor(textColor));

            if (iconResId != 0) {
                noDataIcon.setImageResource(iconResId);
            }

            noNetworkLayout.setVisibility(View.GONE);
            dataExceptionLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            mRoot.addView(rootView);
        }

    }


    public void showNoDataMessage(ViewGroup mRoot,String message) {
        if(rootView==null){
            createView();
        }
        if(rootView!=null&&mRoot!=null){
            noNetworkLayout.setVisibility(View.GONE);
            dataExceptionLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // Same rule as showNoDataWithIcon: an empty message keeps the previous text.
            if (!TextUtils.isEmpty(message)) {
                noDataText.setText(message);
            }
            ViewGroup tempRoot= (ViewGroup) rootView.getParent();
            if(tempRoot!=null){
                tempRoot.removeView(rootView);
            }
            mRoot.addView(rootView);
        }

    }

    public void dismiss() {
        LogUtils.logInfo("MyWatchActivity","dismiss = ");
        // Before createView has run there is nothing to remove.
        if (rootView != null) {
            ViewGroup tempRoot = (ViewGroup) rootView.getParent();
            if(tempRoot != null) {
                tempRoot.removeView(rootView);
            }
        }
    }
}
