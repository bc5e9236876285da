package com.sdk.engine.request;

import com.sdk.engine.module.Module;
import com.sdk.engine.request.id.IdProvider;
import com.sdk.engine.request.response.Response;
import com.sdk.engine.request.response.ServerResponse;

import java.util.concurrent.Callable;

/**
 * 构建设备ID上报请求
 */
public final class RequestBuilder {
    private final Module module;
    private IdProvider idProvider;

    private RequestBuilder(Module module) {
        this.module = module;
    }

    public static RequestBuilder of(Module module) {
        return new RequestBuilder(module);
    }

    public RequestBuilder setIdProvider(IdProvider idProvider) {
        this.idProvider = idProvider;
        return this;
    }

    public Request build() {
        return new Request(module, idProvider);
    }

    /**
     * 设备ID上报请求
     */
    public static final class Request {
        private final Module module;
        private final IdProvider idProvider;

        Request(Module module, IdProvider idProvider) {
            this.module = module;
            this.idProvider = idProvider;
        }

        /**
         * The ID report server of the SDK is not available to this app and no address is known
         * for it, so the task answers with a failure code ("10001"); the stored hash then stays
         * unchanged and the next check reports again.
         */
        public Callable<Response> toTask() {
            return new Callable<Response>() {
                @Override
                public Response call() {
                    return new ServerResponse("10001");
                }
            };
        }
    }
}
