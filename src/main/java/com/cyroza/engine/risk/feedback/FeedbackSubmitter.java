// Stand-in for the risk feedback upload (the vendor's feedback server cannot be reached here):
// no network; nothing is sent.
package com.cyroza.engine.risk.feedback;

import com.cyroza.engine.risk.config.CloudRequest;
import com.cyroza.engine.risk.model.RiskItem;

public final class FeedbackSubmitter {

    private FeedbackSubmitter() {
    }

    /**
     * @return -1: not sent
     */
    public static int submit(CloudRequest request, RiskItem item, String appName, String feedbackMsg, String privacyFlag) {
        return -1;
    }
}
