// Stand-in for MagicIndicator (a tab title made of any content view): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Shows one content view and hands the selection changes on to its listener. */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * A listener overrides either the long names or the short ones: a(int, int) for onSelected,
     * b(int, int) for onDeselected, a(..., float, boolean) for onLeave and b(..., float, boolean)
     * for onEnter.
     */
    public interface OnPagerTitleChangeListener {
        default void onSelected(int index, int totalCount) {
            a(index, totalCount);
        }

        default void onDeselected(int index, int totalCount) {
            b(index, totalCount);
        }

        default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            a(index, totalCount, leavePercent, leftToRight);
        }

        default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            b(index, totalCount, enterPercent, leftToRight);
        }

        default void a(int index, int totalCount) {
        }

        default void b(int index, int totalCount) {
        }

        default void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        default void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }
    }

    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        removeAllViews();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
