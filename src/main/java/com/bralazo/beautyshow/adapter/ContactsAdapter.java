/*
 * Lists ContactsBean rows with an alphabetical letter header, a selection highlight and, for each
 * contact, the call-show video and bell names stored in LitePal's PhoneNumberBean table. convert
 * hands each item to bindContact. bindContact uses getPositionForSection to show the letter header
 * only on the first contact of each sort letter. It then queries the database for the contact's
 * numbers until one of them has a record. The contacts list passed to the constructor backs both
 * the base adapter and the section lookups. Clicks flip the bean's selected flag unless type is
 * 107, and they are forwarded to a listener set through setListener.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;

import java.util.List;

import org.litepal.LitePal;

public class ContactsAdapter extends BaseQuickAdapter implements SectionIndexer {

    private List<ContactsBean> contacts;
    /**
     * When this is 107, the switch is hidden, the set button is shown, row positions are shifted
     * by one and clicks don't toggle selection.
     */
    private int type;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(final int position, final View view);
    }

    private ContactsAdapter.OnItemClickListener listener;

    public void setListener(ContactsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public ContactsAdapter(@Nullable List<ContactsBean> contacts, int type, Context context) {
        super(R.layout.item_contacts_list, contacts);
        this.contacts = contacts;
        this.type = type;
        this.context = context;
    }


    protected void bindContact(final BaseViewHolder holder, final ContactsBean contact) {
        // A null item returns at once and leaves the recycled views as they were.
        if (contact == null) return;
        TextView tvName = (TextView) holder.b(R.id.tv_name);
        TextView tvTitle = (TextView) holder.b(R.id.tv_title);
        RelativeLayout rlContainer = (RelativeLayout) holder.b(R.id.rl_container);
        TextView tvCallshowName = (TextView) holder.b(R.id.tv_callshow_name);
        TextView tvBellName = (TextView) holder.b(R.id.tv_bell_name);
        LinearLayout llContacts = (LinearLayout) holder.b(R.id.ll_contacts);

        ImageView switchBtn = (ImageView) holder.b(R.id.switch_btn);
        Button setBtn = (Button) holder.b(R.id.set_btn);
        if (type == 107) {
            switchBtn.setVisibility(View.GONE);
            setBtn.setVisibility(View.VISIBLE);
        }

        // The name is set only for contacts that have at least one number.
        if (contact.getPhoneNumber() != null && contact.getPhoneNumber().size() != 0) {
            tvName.setText(contact.getName());
        }

        // The first sort letter is widened to its int code for the section lookup.
        char c = contact.getSortLetters().charAt(0);
        // 当前位置
        int position = holder.getLayoutPosition();

        // 类型107 时位置偏移一位
        int itemPosition = type == 107 ? position - 1 : position;

        // The header shows only when this row is the first index with the same sort letter; with
        // sort letters A, A, B, index 0 and index 2 show headers and index 1 hides its header.
        if (itemPosition == getPositionForSection(c)) {
            tvTitle.setText(String.valueOf(contact.getSortLetters().toUpperCase().charAt(0)));
            rlContainer.setVisibility(View.VISIBLE);
        } else {
            rlContainer.setVisibility(View.GONE);
        }

        if (contact.isSelected()) {
            llContacts.setSelected(true);
        } else {
            llContacts.setSelected(false);
        }

        // Numbers are looked up in turn. The first number with a stored record decides both labels
        // and ends the loop. Each number without a record writes the "未设置专属来电秀" and "未设置专属铃声"
        // texts.
        if (contact.getPhoneNumber() != null && contact.getPhoneNumber().size() != 0) {
            for (int i = 0; i < contact.getPhoneNumber().size(); i++) {
                List<PhoneNumberBean> list = LitePal.where("phoneNumber = ?", contact.getPhoneNumber().get(i)).find(PhoneNumberBean.class);
                if (list != null && list.size() != 0) {
                    // 取第一个值即可
                    if (!TextUtils.isEmpty(list.get(0).getVideoName())) {
                        tvCallshowName.setText(list.get(0).getVideoName());
                    } else {
                        tvCallshowName.setText("未设置专属来电秀");
                    }
                    if (!TextUtils.isEmpty(list.get(0).getBellName())) {
                        tvBellName.setText(list.get(0).getBellName());
                    } else {
                        tvBellName.setText("未设置专属铃声");
                    }
                    // 取第一个值即可
                    break;
                } else {
                    tvCallshowName.setText("未设置专属来电秀");
                    tvBellName.setText("未设置专属铃声");
                }
            }
        }


        // The click is consumed only when a listener exists; without a listener, the selected flag
        // is not flipped either.
        llContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (type != 107) {
                        contact.setSelected(!contact.isSelected());
                    }
                    // The position sent is the holder's own position, without the 107 shift.
                    listener.onItemClick(holder.getPosition(), view);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindContact(holder, (ContactsBean) item);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the int code of the row's first sort letter, not a section index.
        return contacts.get(i).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int c) {
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getSortLetters().toUpperCase();
            if (sortStr.charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is provided; callers get null.
        return null;
    }
}
