/*
 * Lists NamePhoneBean contacts with per-row selection kept in a SparseBooleanArray keyed by
 * adapter position. displayMode picks the detail text: mode 0 fills tv_phone with a formatted
 * value and tv_prov with the sort letters, mode 1 shows the phone number, and other modes set
 * neither. The SectionIndexer methods map between list positions and the first character of each
 * contact's sort letters, and setNewData keeps that lookup list in step with the shown data.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.view.widget.CallLogBlackListView;

import java.util.List;

public class BlackListContactsAdapter extends BaseQuickAdapter
    implements SectionIndexer {
  /**
   * Keys are adapter positions; entries stay until overwritten, so replacing the data does not
   * clear them.
   */
  private SparseBooleanArray selectedItems;
  private List<NamePhoneBean> contacts;
  private int displayMode;
  private String regionCode = "";

  public BlackListContactsAdapter(@Nullable List<NamePhoneBean> data, int displayMode) {
    super(R.layout.rv_item_black_list_contacts, data);
    this.contacts = data;
    this.displayMode = displayMode;
    selectedItems = new SparseBooleanArray();
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindContactItem(helper, (NamePhoneBean) item);
  }

  protected void bindContactItem(BaseViewHolder helper, NamePhoneBean namePhoneBean) {
    TextView tvName = helper.getView(R.id.tv_name);
    TextView tvPhone = helper.getView(R.id.tv_phone);
    TextView tvProv = helper.getView(R.id.tv_prov);
    RelativeLayout llItem = helper.getView(R.id.ll_contacts);
    // Positions that were never set default to not selected.
    llItem.setSelected(selectedItems.get(helper.getAdapterPosition(), false));

    tvName.setText(namePhoneBean.getName());
    // Modes other than 0 and 1 leave tvPhone and tvProv with whatever a recycled view last held.
    switch (displayMode) {
      case 0:
        String arrs[] = new String[] {
            CallLogBlackListView.formatDate(namePhoneBean.getContarct_id(), regionCode)
        };
        tvPhone.setText(String.format("", (Object[]) arrs));
        tvProv.setText(namePhoneBean.getSortLetters());
        break;
      case 1:
        tvPhone.setText(namePhoneBean.getPhoneNum());
        break;
      default:
        break;
    }
    helper.a(R.id.ll_contacts);
  }

  @Override public Object[] getSections() {
    return null;
  }

  /**
   * Linear scan for the first contact whose upper-cased first sort letter equals sectionIndex as a
   * char code; e.g. sectionIndex 65 matches a contact sorted under 'a' or 'A'. Returns -1 when
   * none matches, and every contact scanned needs a non-empty sort string or charAt(0) throws.
   */
  @Override public int getPositionForSection(int sectionIndex) {
    for (int i = 0; i < contacts.size(); i++) {
      String sortStr = contacts.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == sectionIndex) {
        return i;
      }
    }
    return -1;
  }

  @Override public int getSectionForPosition(int position) {
    // The section is the raw character code of the first sort letter, e.g. 'B' gives 66.
    return contacts.get(position).getSortLetters().charAt(0);
  }

  public void setItemSelected(int position, boolean isSelect) {
    selectedItems.put(position, isSelect);
  }

  /**
   * True as soon as any stored entry is true; entries set to false are skipped.
   */
  public boolean hasSelection() {
    if (selectedItems != null) {
      for (int i = 0; i < selectedItems.size(); i++) {
        int key = selectedItems.keyAt(i);
        if (selectedItems.get(key)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  public SparseBooleanArray getSelectedItems() {
    return selectedItems;
  }

  /**
   * contacts must also be replaced, because the section lookups read that field rather than the
   * base adapter's data.
   */
  @Override public void setNewData(@Nullable List data) {
    super.setNewData(data);
    contacts = data;
  }
}
