/*
 * Stand-in for the XUpdate library's http-service interface, written for this project: the app
 * supplies the network layer that fetches the update JSON. Callbacks may arrive on any thread.
 */
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {
    /**
     * GET url with params added to its query string.
     */
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    /**
     * POST params to url as a form.
     */
    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }
}
