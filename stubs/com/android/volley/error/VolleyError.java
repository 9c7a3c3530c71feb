// Stand-in for the VolleyPlus library, which no registry serves here.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(final Throwable cause) {
        super(cause);
    }
}
