// Stand-in for the VolleyPlus library, which no registry serves here.
package com.android.volley;

public class RequestQueue {

    public <T> Request<T> add(final Request<T> request) {
        new Thread(request).start();
        return request;
    }
}
