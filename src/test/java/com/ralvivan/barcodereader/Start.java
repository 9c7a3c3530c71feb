/*
 * Runs the real activities in Robolectric against the ProductDatabases stub. scan types a code
 * into FirstActivity and clicks verify; open starts the stub server once, routes HTTP and HTTPS
 * through it as a proxy, builds ResultActivity from scan's intent and waits for its lookups; shows
 * then turns the final screen into text through the recursive shown. AppTest builds all its
 * expectations on that text.
 */
package com.ralvivan.barcodereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import productdb.ProductDatabases;

// The app's start with the stub databases: types -Dcode into FirstActivity and prints what shows. Not in the tests.
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Port of the stub server, zero until the first open; static, so every test in the JVM shares
     * one server and one set of proxy properties.
     */
    static int port;

    @Test
    public void run() throws Exception {
        // Without -Dcode the code is empty, which the stub server answers with 400.
        System.out.println(shows(System.getProperty("code", "")));
    }

    /** What the last screen shows after the code is typed in. */
    static String shows(final String code) throws Exception {
        ResultActivity result = open(code);
        // A started activity here means ResultActivity opened the fail screen; peeking leaves it
        // queued, and the fail screen is then built from that same intent.
        Intent fail = shadowOf(result).peekNextStartedActivity();
        Activity screen = fail == null ? result : Robolectric.buildActivity(ResultActivityfail.class, fail).setup().get();
        // Example: for "abc" the text begins with the fail screen's full class name, while a stay
        // on ResultActivity prints only "ResultActivity".
        return (fail == null ? "ResultActivity" : fail.getComponent().getClassName()) + "\n"
                + shown(screen.findViewById(android.R.id.content)) + "toast: " + ShadowToast.getTextOfLatestToast();
    }

    /** The intent that FirstActivity starts for the typed code. */
    static Intent scan(final String code) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.code)).setText(code);
        first.findViewById(R.id.verify).performClick();
        // The intent is taken, not launched, so open can build ResultActivity from it.
        return shadowOf(first).getNextStartedActivity();
    }

    /** The ResultActivity that FirstActivity starts, after its lookups. */
    static ResultActivity open(final String code) throws Exception {
        if (port == 0) {
            port = ProductDatabases.start();
            // The stub answers plain requests for http and CONNECT tunnels for https, so both
            // schemes point at the same port.
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(port));
            }
        }
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, scan(code)).setup().get();
        TextView banner = result.findViewById(R.id.finalresult);
        ImageView image = result.findViewById(R.id.productimage);
        // Polls up to 500 times, 20 ms apart (about 10 s), until a fail screen has started or the
        // banner has text and the image a drawable; idling the main looper runs the responses that
        // the request threads post to it.
        for (int i = 0; i < 500 && shadowOf(result).peekNextStartedActivity() == null && (banner.length() == 0 || image.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    /** The texts that show, the banner's colour and the image's width. */
    static String shown(final View view) {
        String shown = "";
        // The early return also skips the children of a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return shown;
        } else if (view instanceof TextView) {
            Drawable banner = view.getBackground();
            // Example: a ColorDrawable of 0xFFFF0000 adds " on #FFFF0000"; any other background
            // adds nothing.
            shown = ((TextView) view).getText() + (banner instanceof ColorDrawable ? String.format(" on #%08X", ((ColorDrawable) banner).getColor()) : "") + "\n";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            shown = "image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + " px wide\n";
        }
        // Each child's text follows its parent's, in child order, so the listing is depth-first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }
}
