/*
 * Collects a name and a phone number for a new blacklist entry and tells listeners over EventBus
 * whether the form has enough input. Both text fields share the hasInput and inputReported flags.
 * Only the phone watcher recomputes hasInput, and either watcher posts a ToggleEvent when that
 * state differs from the last one reported, so a run of edits gives one event per change. getData
 * then reads both fields into a BlackListBean, using the phone number as the name when the name is
 * empty.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.event.ToggleEvent;
import com.bralazo.beautyshow.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class BlackListAddView extends RelativeLayout
{
    private Context context;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Whether the phone field currently holds text; only the phone watcher writes it.
     */
    private boolean hasInput;
    /**
     * Last state sent as a ToggleEvent, so an event goes out only when the state flips and not on
     * every keystroke.
     */
    private boolean inputReported = false;

    public BlackListAddView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public BlackListAddView(Context context)
    {
        this(context, null);
    }

    public BlackListAddView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.layout_add_black_list, this);
        nameEdit = (EditText) ViewUtils.findView(this, R.id.edit_name);
        phoneEdit = (EditText) ViewUtils.findView(this, R.id.edit_phone);

        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Name edits do not recompute hasInput; they only act on the state the phone
                // watcher last set.
                if (hasInput)
                {
                    if (!inputReported)
                    {
                        EventBus.getDefault().post(new ToggleEvent(true));
                        inputReported = true;
                    }
                }
                else
                {
                    if (inputReported)
                    {
                        EventBus.getDefault().post(new ToggleEvent(false));
                        inputReported = false;
                    }

                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // For example, typing the first digit sets hasInput true and, with inputReported
                // false, posts ToggleEvent(true) once; deleting the last digit posts
                // ToggleEvent(false).
                hasInput = !TextUtils.isEmpty(editable.toString());
                if (hasInput)
                {
                    if (!inputReported)
                    {
                        EventBus.getDefault().post(new ToggleEvent(true));
                        inputReported = true;
                    }
                }
                else
                {
                    if (inputReported)
                    {
                        EventBus.getDefault().post(new ToggleEvent(false));
                        inputReported = false;
                    }

                }
            }
        });

    }

    /**
     * Builds a bean from the current field text: name "" and phone "123" give a bean with name
     * "123" and phone "123". A bean with unset fields is returned if the views are null.
     */
    public BlackListBean getData()
    {
        BlackListBean bean = new BlackListBean();
        if (nameEdit != null)
        {
            if (!TextUtils.isEmpty(nameEdit.getText()))
            {
                bean.setName(nameEdit.getText().toString());
            }
            else if (phoneEdit != null && phoneEdit.getText() != null)
            {
                bean.setName(phoneEdit.getText().toString());
            }
        }
        if (phoneEdit != null && phoneEdit.getText() != null)
        {
            bean.setPhone(phoneEdit.getText().toString());
        }
        return bean;
    }

}
