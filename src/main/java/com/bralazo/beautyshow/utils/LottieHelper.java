package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public class LottieHelper
{
    /**
     * Any failure, such as a missing asset, is swallowed before setVisibility runs, so the view
     * keeps its previous visibility.
     */
    public static void playAnimation(final Context context, final LottieAnimationView renderView,
            final String assetName, final boolean loop)
    {
        try
        {
            final LottieComposition composition;

            composition = LottieComposition.Factory.fromFileSync(context, assetName);
            renderView.cancelAnimation();
            // Progress is reset to 0 before the new composition is set, so playback starts from
            // the beginning.
            renderView.setProgress(0f);

            renderView.setComposition(composition);
            renderView.loop(loop);
            renderView.playAnimation();
            renderView.setVisibility(View.VISIBLE);

        }
        catch (final Exception e)
        {
            return;
        }
    }
}
