/*
 * Shows a PDF whose address arrives in the pdf intent extra by loading it through the Google Docs
 * viewer in a JavaScript-enabled WebView.
 */
package com.velderix;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class ShowPdfWebviewActivity extends AppCompatActivity {
    private WebView wvPdf;
    String pdf_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf_webview);
        initView();

        if (getIntent() != null) {
            pdf_url = getIntent().getStringExtra("pdf");
            Log.e("Pdf url", pdf_url);
        }

        // Uri.encode percent-encodes the PDF address so that its own ? and & characters stay
        // inside the viewer's url parameter instead of splitting the query.
        wvPdf.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf_url));
        // A WebViewClient keeps navigation inside this WebView instead of passing links to an
        // external browser.
        wvPdf.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page loading finished
            }
        });


    }

    private void initView() {

        wvPdf = (WebView) findViewById(R.id.wvPdf);
        wvPdf.getSettings().setJavaScriptEnabled(true);
    }
}
