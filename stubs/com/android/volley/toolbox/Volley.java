// Stand-in for the VolleyPlus library, which no registry serves here.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(final Context context) {
        return new RequestQueue();
    }
}
