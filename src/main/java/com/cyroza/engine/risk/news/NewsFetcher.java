// Stand-in for the risk article feed (the vendor's news server cannot be reached here): no
// network; the cloud has no articles.
package com.cyroza.engine.risk.news;

import android.content.Context;

import com.cyroza.engine.risk.RiskDetector;
import com.cyroza.engine.risk.config.CloudRequest;

import java.util.Collections;
import java.util.List;

public final class NewsFetcher {

    private NewsFetcher() {
    }

    public static List fetch(CloudRequest request, Context context, int page, int count, RiskDetector detector) {
        return Collections.emptyList();
    }
}
