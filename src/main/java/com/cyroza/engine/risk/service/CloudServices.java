// Stand-in for the risk cloud service (verdicts and descriptions from the vendor's server, which
// cannot be reached here): no network; every query answers "no verdict".
package com.cyroza.engine.risk.service;

import com.cyroza.engine.risk.config.CloudRequest;
import com.cyroza.engine.risk.error.RiskCloudException;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.risk.xx.RiskCache;
import com.cyroza.engine.sdk.IModuleInfo;

import java.util.List;

public final class CloudServices {
    private static final CloudServices INSTANCE = new CloudServices();
    private final DetailService detailService = new DetailService();
    private final ListService listService = new ListService();

    private CloudServices() {
    }

    public static CloudServices getInstance() {
        return INSTANCE;
    }

    public DetailService getDetailService() {
        return detailService;
    }

    public ListService getListService() {
        return listService;
    }

    public static final class DetailService {
        /**
         * No cloud description: null.
         */
        public RiskDetail queryDetail(CloudRequest request, RiskNameSet nameSet, RiskCache cache) throws RiskCloudException {
            return null;
        }
    }

    public static final class ListService {
        /**
         * No cloud verdict: the items come back as they were sent.
         */
        public List queryList(IModuleInfo info, CloudRequest request, List items) throws RiskCloudException {
            return items;
        }
    }
}
