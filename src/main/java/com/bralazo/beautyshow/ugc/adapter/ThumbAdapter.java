/*
 * Shows video frame thumbnails in a list. It keeps its own list of bitmaps so that frames arriving
 * later can be appended and the whole list shown again.
 */
package com.bralazo.beautyshow.ugc.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.VideoFrameExtractor;

import java.util.ArrayList;
import java.util.List;

public class ThumbAdapter extends BaseQuickAdapter{
    private int type;
    /**
     * Starts as the constructor's bitmaps and grows with each addThumb, so it always holds every
     * thumbnail shown.
     */
    private List<Bitmap> thumbs = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindThumb(helper, (Bitmap) item);
    }

    public ThumbAdapter(@Nullable List<Bitmap> data, int type) {
        super(R.layout.item_video_thumb_view, data);
        thumbs.addAll(data);
        this.type = type;
    }

    protected void bindThumb(BaseViewHolder helper, Bitmap item) {
        ImageView view = helper.getView(R.id.thumb);
        // Type 1 narrows each cell to an eighth of the extracted frame width, using integer
        // division. For example, 800 gives 100. Other types keep the layout's width.
        if (type == 1){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = VideoFrameExtractor.frameWidth/8;
            view.setLayoutParams(lp);
        }
        view.setImageBitmap(item);
    }

    public void addThumb(Bitmap newBitmap){
        thumbs.add(newBitmap);
        // Replaces the adapter's data with the grown list, so the new frame appears after the
        // earlier ones.
        setNewData(thumbs);
    }
}
