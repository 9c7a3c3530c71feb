// Stand-in for the VolleyPlus library, which no registry serves here.
package com.android.volley;

public abstract class Request<T> implements Runnable {

    public interface Method {
        int GET = 0;
    }
}
