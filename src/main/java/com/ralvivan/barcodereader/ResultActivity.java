/*
 * Shows the lookup result for a scanned code that arrives in the launching intent's "code" extra.
 * onCreate queues a GET to the first product service, and showData reads its reply through
 * JSONParser. A failed request, a reply that does not parse, or a name that is too short hands off
 * to sendSecondRequest. The second reply goes through JSONNewParser in showNewData, and a failed
 * second request opens ResultActivityfail instead. The progress dialog opened in onCreate is
 * cancelled on every path that ends the lookup, and the views and barcode set in onCreate are
 * shared by these callbacks, along with share and more-info buttons and ads.
 */
package com.ralvivan.barcodereader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {

    LinearLayout content;
    TextView finalresult;
    LinearLayout namerow;
    LinearLayout pricerow;
    String hostname;
    InetAddress ip;
    String barcode;
    ProgressDialog progressDialog;
    LinearLayout moreinfo;
    LinearLayout shareme;
    TextView barcodenumber;
    String url;
    String url2;
    String url4;
    String barcode2;
    String text1;
    AdView adView;
    AdView adView1;
    InterstitialAd interstitialAd;

    public ResultActivity() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        moreinfo = findViewById(R.id.moreinfo);
        shareme = findViewById(R.id.shareme);
        barcodenumber = findViewById(R.id.barcodenumber);
        // The launching intent must carry extras with a "code" string; getExtras() returns null
        // when there are none, and this line then throws.
        barcode = getIntent().getExtras().getString("code");
        barcodenumber.setText(barcode);
        namerow = findViewById(R.id.namerow);
        pricerow = findViewById(R.id.pricerow);
        content = findViewById(R.id.content);
        finalresult = findViewById(R.id.finalresult);

        // Both rows start visible; showNewData hides them when the second source names no product.
        pricerow.setVisibility(View.VISIBLE);
        namerow.setVisibility(View.VISIBLE);
        // Uri.encode keeps codes containing spaces, ampersands or slashes, such as a scanned web
        // address, from breaking the query string.
        url = "http://www.searchupc.com/handlers/upcsearch.ashx?request_type=3&access_token=YOUR_SEARCHUPC_ACCESS_TOKEN&upc=" + Uri.encode(barcode);
        url2 = "https://api.upcdatabase.org/json/YOUR_UPCDATABASE_API_KEY/" + Uri.encode(barcode);

        barcode2 = barcode;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching result");
        // Stays up until a lookup path ends: a named product in showData, any call to showNewData,
        // or a failed request.
        progressDialog.show();


        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first request cancels the dialog before the fallback, so the second
                // lookup runs without it.
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Best results", Toast.LENGTH_LONG).show();
                sendSecondRequest();
            }
        });
        shareme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The shared text joins a web search link for the code with this app's store page,
                // found by its package name.
                final String sAux = "https://www.google.com/search?q=" + barcode + "\n Download Link:https://play.google.com/store/apps/details?id=" + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                i.putExtra(Intent.EXTRA_SUBJECT, "Barcode Scanner Product Verifier");

                startActivity(Intent.createChooser(i, "Share using"));
            }
        });


        // Volley delivers the response or error to the listeners above on the main thread, after
        // onCreate has returned.
        queue.add(request);

        //on click on more info button

        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                // A code that is itself a web address opens directly; anything else, such as
                // 012345678905, becomes an encoded web search query.
                if ((barcode.startsWith("http://")) || (barcode.startsWith("https://"))) {
                    intent.setData(Uri.parse(barcode));
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.google.com/search?q=" + Uri.encode(barcode)));
                    startActivity(intent1);
                }

            }
        });

        adView = findViewById(R.id.adView);
        adView1 = findViewById(R.id.adView1);
        interstitialAd = new InterstitialAd(this);
        // One ad request is reused for both banners and the interstitial that onBackPressed shows.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView1.loadAd(adRequest);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        interstitialAd.show();
        super.onBackPressed();
    }

    // fallback lookup against the second product database
    private void sendSecondRequest() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showNewData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // When both sources fail, the code is passed on under the "barcode" key, not the
                // "code" key this activity reads.
                Intent intent = new Intent(ResultActivity.this, ResultActivityfail.class);
                intent.putExtra("barcode", barcode);
                startActivity(intent);

            }
        });

        queue.add(request);

        //on click on more info button

        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                if ((barcode.startsWith("http://")) || (barcode.startsWith("https://"))) {
                    intent.setData(Uri.parse(barcode));
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.google.com/search?q=" + Uri.encode(barcode)));
                    startActivity(intent1);
                }

            }
        });

    }

    /**
     * Handles the first source's reply. A name of two characters or fewer, including the "" that
     * getProductname returns for a missing one, counts as no result, so it triggers the fallback
     * while the dialog stays up. Otherwise the product is shown and marked Genuine.
     */
    private void showData(final String response){

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONParser parser = new JSONParser(jsonObject);

            String productname = parser.getProductname();
            String imageurl = parser.getImageurl();
            if (productname.equals("") || productname.equals(" ") || productname.length() <= 2) {
                sendSecondRequest();
            } else {

                progressDialog.cancel();
                content.setVisibility(View.VISIBLE);
                moreinfo.setVisibility(View.VISIBLE);
                shareme.setVisibility(View.VISIBLE);
                // Price and currency are joined with a space, so "3.99" and "USD" show as "3.99
                // USD".
                String price = parser.getPrice() + " " + parser.getCurrency();
                    TextView nameview = findViewById(R.id.productname);
                    TextView priceview = findViewById(R.id.price);

                    // The image loads on a worker thread, so the name and price below appear first
                    // and the picture follows.
                    DownloadImage downloadImage = new DownloadImage();
                    downloadImage.execute(imageurl);

                    nameview.setText(productname);
                    priceview.setText(price);


                    finalresult.setText("Genuine");
                    // Mostly opaque green: alpha 216 of 255 with red 3, green 139 and blue 10.
                    finalresult.setBackgroundColor(Color.argb(216, 3, 139, 10));
                }


        } catch (JSONException e) {
            // A reply that is not a JSON object is treated like an empty result and also goes to
            // the fallback.
            e.printStackTrace();
            sendSecondRequest();
            }
    }

    /**
     * Handles the second source's reply and always ends the lookup, so the dialog is cancelled and
     * the content revealed before parsing. JSONNewParser yields "" when "valid" is not true-like
     * and " " when both names are too short. Either value fails the check below and marks the code
     * Unknown in red with the name and price rows hidden.
     */
    private void showNewData(final String response) {

        try {
            progressDialog.cancel();

                content.setVisibility(View.VISIBLE);
                moreinfo.setVisibility(View.VISIBLE);
                shareme.setVisibility(View.VISIBLE);

                JSONObject input = new JSONObject(response);

                JSONNewParser parser = new JSONNewParser(input);

                String productname = parser.getDescription();
                String price = parser.getPrice();

                TextView nameview = findViewById(R.id.productname);
                TextView priceview = findViewById(R.id.price);

                if (productname.length() > 1 && !productname.equals(" ")) {
                    nameview.setText(productname);
                    priceview.setText(price);
                    finalresult.setText("Genuine");
                    finalresult.setBackgroundColor(Color.argb(216, 3, 139, 10));

                } else {
                    pricerow.setVisibility(View.GONE);
                    namerow.setVisibility(View.GONE);
                    finalresult.setText("Unknown");
                    finalresult.setBackgroundColor(Color.RED);
                }
                ImageView productimage = findViewById(R.id.productimage);
                // This path has no image URL, so it always shows the bundled no_imagen drawable.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_imagen);
                productimage.setImageBitmap(bm);


            } catch(JSONException e){
                // If the reply does not parse, the content stays revealed, but the name, price and
                // verdict are left unset.
                e.printStackTrace();
            }
        }

        /**
         * Blocking download of an image, decoded with BitmapFactory. Returns null on an I/O error
         * or when the data is not a decodable image. Android forbids network calls on the main
         * thread, so it is called from DownloadImage's background step.
         */
        public Bitmap getBitmapFromURL(String src){
            try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();


            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Fetches the product image off the main thread and sets it on the main thread in
     * onPostExecute; a null result from a failed download clears the image view.
     */
    private class DownloadImage extends AsyncTask<String,Void,Bitmap>{

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is fetched.
            return getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView productimage = findViewById(R.id.productimage);
            productimage.setImageBitmap(result);
        }
    }



}
