/*
 * Robolectric tests that drive the app from FirstActivity into ResultActivity against the local
 * product-database server that Start.open starts, and compare the screen text that Start.shows
 * prints. They also check the share and more-info intents, back navigation, the manifest's
 * Firebase token service and the fallback values of the two JSON parsers. The expected strings
 * depend on the entries in stubs/productdb/products.txt.
 */
package com.ralvivan.barcodereader;

import static com.ralvivan.barcodereader.Start.open;
import static com.ralvivan.barcodereader.Start.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOpensResultWithTypedCode() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralvivan.barcodereader");
        Intent intent = Start.scan("012345678905");
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("012345678905", intent.getStringExtra("code"));
    }

    @Test
    public void firstDatabaseShowsGenuineProduct() throws Exception {
        // Expects the first database's name, price and currency, with the banner's colour and the
        // image's width as Start.shown prints them.
        assertEquals("ResultActivity\n012345678905\nGenuine on #D8038B0A\nimage 40 px wide\nCola Classic 330ml\n1.25 USD\nMore info\nShare\n"
                + "toast: null", shows("012345678905"));
    }

    @Test
    public void secondDatabaseAnswersWhenFirstHasNoName() throws Exception {
        // The price shows with no currency, as the second database's answer carries no currency
        // field.
        assertEquals("ResultActivity\n8710398500021\nGenuine on #D8038B0A\nimage 64 px wide\nPeppermint Tea, 20 bags\n3.10\nMore info\nShare\n"
                + "toast: null", shows("8710398500021"));
        // A numeric code that neither database knows still stays on ResultActivity, with an
        // "Unknown" banner on opaque red and no product lines.
        assertEquals("ResultActivity\n999999999999\nUnknown on #FFFF0000\nimage 64 px wide\nMore info\nShare\ntoast: null", shows("999999999999"));
    }

    @Test
    public void failingLookupsOpenFailScreen() throws Exception {
        // A non-numeric code makes the stub server answer 400, so the fail screen opens with the
        // typed code; the toast part is the latest toast the app made.
        assertEquals("com.ralvivan.barcodereader.ResultActivityfail\nabc\nProduct not found\ntoast: Best results", shows("abc"));
    }

    @Test
    public void shareSendsCodeThroughChooser() throws Exception {
        ResultActivity result = open("012345678905");
        result.findViewById(R.id.shareme).performClick();
        // The share click starts a chooser, so the ACTION_SEND intent itself is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.google.com/search?q=012345678905\n"));
    }

    @Test
    public void moreInfoOpensLinkOrSearch() throws Exception {
        ResultActivity link = open("https://example.com/p");
        // A URL is not numeric, so the lookups fail and the fail screen has already been started;
        // clearing it makes the next started intent the one from the click.
        shadowOf(link).clearNextStartedActivities();
        link.findViewById(R.id.moreinfo).performClick();
        assertEquals("https://example.com/p", shadowOf(link).getNextStartedActivity().getDataString());

        // This code makes no fail screen start, so no clearing is needed before the click.
        ResultActivity plain = open("999999999999");
        plain.findViewById(R.id.moreinfo).performClick();
        assertEquals("https://www.google.com/search?q=999999999999", shadowOf(plain).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesResultScreen() throws Exception {
        ResultActivity result = open("012345678905");
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void registeredServiceLogsRefreshedToken() {
        // Resolving the Firebase action within the app's package checks that the manifest
        // registers the service for it.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage("com.ralvivan.barcodereader");
        String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Starting it with that action makes the stub base class call onTokenRefresh.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        assertEquals(MyFirebaseInstanceIdService.class.getName(), service);
        // The stub gives one random token for the whole JVM, so the logged value can be compared
        // with a second getToken call.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }

    @Test
    public void parsersFallBack() throws Exception {
        // org.json accepts the unquoted keys and single quotes; a one-letter item name is expected
        // to give way to the description, and an empty avg_price to N/A.
        JSONNewParser shortName = new JSONNewParser(new JSONObject("{valid: 'true', itemname: 'x', description: 'Tea', avg_price: ''}"));
        assertEquals("Tea", shortName.getDescription());
        assertEquals("N/A", shortName.getPrice());
        // An empty item name is expected to give a single space, and an empty object empty strings
        // from both parsers.
        assertEquals(" ", new JSONNewParser(new JSONObject("{valid: 'true', itemname: '', description: 'y', avg_price: '1'}")).getDescription());
        assertEquals("", new JSONNewParser(new JSONObject("{}")).getDescription());
        assertEquals("", new JSONParser(new JSONObject("{}")).getProductname());
    }
}
