/*
 * Builds a permission guide screen by inflating a container layout. It then adds one inflated step
 * row per step, each showing that step's title text and image resource.
 */
package com.bralazo.beautyshow.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.permission.model.GuideSteps;

import java.util.List;

public class GuideViewBuilder {

    public View createGuideView(Context context, List<GuideSteps.Step> steps) {
        // Null steps give a null view, while an empty list gives the container with no rows.
        if (steps == null) return null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_permission_guide_container, null);
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.container);
        for (int i = 0; i < steps.size(); i++) {
            GuideSteps.Step step = steps.get(i);
            // Inflated with no parent, so the step root's XML layout params aren't applied; the
            // row gets the container's default params when added.
            View stepView = inflater.inflate(R.layout.layout_permission_guide_step, null);
            bindStep(stepView, step.title, step.resid);
            container.addView(stepView);
        }
        return rootView;
    }

    /**
     * A step layout that lacks tv1 or iv still binds whichever of the two views it has.
     */
    public void bindStep(View stepView, String title, int resid) {
        TextView tv1 = (TextView) stepView.findViewById(R.id.tv1);
        if (tv1 != null) tv1.setText(title);
        ImageView iv = (ImageView) stepView.findViewById(R.id.iv);
        if (iv != null) iv.setImageResource(resid);
    }
}
