/*
 * Handles the server reply to the request enqueued by AidInitCallback. On code "00000" it
 * recomputes the hash and stores it under "aid_hash", so later checks skip the update until the
 * identifiers change.
 */
package com.sdk.engine.aid;

import com.sdk.engine.request.ResponseListener;
import com.sdk.engine.request.response.Response;
import com.sdk.engine.request.response.ServerResponse;

final class AidResultListener implements ResponseListener {

    final AidManager manager;

    AidResultListener(AidManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Response response) {
        // The finally block resets state to 0 even if the cast or the hash computation throws, so
        // getAid can schedule again.
        try {
            final ServerResponse result = (ServerResponse) response;
            boolean success = "00000".equals(result.getCode());
            if (success) {
                long newHash = manager.computeAidHash();
                if (AidManager.getConfig() != null) {
                    AidManager.getConfig().putLong("aid_hash", newHash);
                }
            }
        } finally {
            AidManager.state.set(0);
        }
    }
}
