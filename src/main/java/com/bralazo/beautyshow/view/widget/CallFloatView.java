/*
 * Floating call widget that shows a phone icon and, when given, a call-time label in a custom
 * typeface. setCallTime switches between two looks. With text, the label is shown and the icon
 * shrinks to a 20dp square. Without text, the label is removed from layout and the icon grows to
 * 30dp.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FontUtils;

public class CallFloatView extends RelativeLayout
{
    private ImageView phoneIcon;
    private TextView callTimeText;
    private Context context;
    /**
     * Layout params of the phone icon, edited in place to resize it; the cast means the icon's
     * parent in the inflated layout must be a LinearLayout.
     */
    private LinearLayout.LayoutParams iconLayoutParams;

    public CallFloatView(Context context)
    {
        this(context, null);
    }

    public CallFloatView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CallFloatView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(context).inflate(R.layout.view_ball_float, this);
        bindViews();
    }

    private void bindViews()
    {
        callTimeText = (TextView) findViewById(R.id.call_time);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        // The typeface is loaded with the application context rather than this view's context.
        callTimeText.setTypeface(FontUtils.getTypeface(App.getAppContext()));
        iconLayoutParams = (LinearLayout.LayoutParams) phoneIcon.getLayoutParams();
    }

    /**
     * Null or empty text counts as no call time and takes the 30dp icon branch.
     */
    public void setCallTime(String timeText)
    {
        if (callTimeText != null)
        {
            if (!TextUtils.isEmpty(timeText))
            {
                callTimeText.setVisibility(VISIBLE);
                callTimeText.setText(timeText);
                if (iconLayoutParams != null)
                {
                    iconLayoutParams.width = AppUtils.dpToPx(App.getAppContext(), 20.0F);
                }
                iconLayoutParams.height = AppUtils.dpToPx(App.getAppContext(), 20.0F);
            }
            else
            {
                // GONE rather than INVISIBLE, so the hidden label takes no space beside the larger
                // icon.
                callTimeText.setVisibility(GONE);
                if (iconLayoutParams != null)
                {
                    iconLayoutParams.width = AppUtils.dpToPx(App.getAppContext(), 30.0F);
                }
                iconLayoutParams.height = AppUtils.dpToPx(App.getAppContext(), 30.0F);
            }
        }
    }
}
