package com.tordavia.connect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Shows a URL full-screen in a WebView dialog. PDF links go through an online viewer.
 */
public class CustomDialog {

    Context mContext;
    WebView webView;
    ProgressBar progress_web;

    public CustomDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Reset on each open. Set once a viewer page becomes visible, which stops the reloads below.
     */
    boolean isLoad = false;
    /**
     * Viewer reloads since the last open. They stop at MAX_RELOADS, so a viewer that keeps failing,
     * for example offline, is not reloaded forever.
     */
    int reloads = 0;
    static final int MAX_RELOADS = 3;
    public void openWebViewDialog(String PdfUrl){
        Dialog receiptDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);

        receiptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View pdfViewDialog = inflater.inflate(R.layout.row_receipt_open_pdf, null);
        receiptDialog.setContentView(pdfViewDialog);
        RelativeLayout relClose = receiptDialog.findViewById(R.id.relClose);
        progress_web = receiptDialog.findViewById(R.id.progress_web);
        relClose.setOnClickListener((view) ->{
            receiptDialog.dismiss();
        });

        webView = receiptDialog.findViewById(R.id.webImage);
        webView.setWebViewClient(new WebViewController());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        isLoad = false;
        reloads = 0;
        // A blank or whitespace-only URL shows no dialog at all.
        if (!PdfUrl.trim().isEmpty()) {
            // A ".pdf" anywhere in the URL, including the query, takes the viewer path.
            if(PdfUrl.contains(".pdf")) {
                // PDFs are shown through the Google Docs viewer, retried until a page becomes visible
                // or MAX_RELOADS is reached. The link is encoded whole, its own query included.
                String pdfViewerUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(PdfUrl);
                webView.loadUrl(pdfViewerUrl);
                // This replaces WebViewController, so for PDFs the progress bar is not shown again
                // on page start and link taps are not kept in the view.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Reloads the viewer each time a load finishes before any page was
                        // committed visible, up to MAX_RELOADS times.
                        if (!isLoad && reloads++ < MAX_RELOADS) {
                            webView.loadUrl(pdfViewerUrl);
                        }
                    }

                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);
                        progress_web.setVisibility(View.GONE);

                        isLoad = true;
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    // Called for failing subresources too, and each failure reloads the whole
                    // viewer, up to MAX_RELOADS times.
                    if (reloads++ < MAX_RELOADS) {
                        webView.loadUrl(pdfViewerUrl);
                    }
                    }
                });
            }
            else{
                webView.loadUrl(PdfUrl);
            }
            receiptDialog.show();

        }

    }

    /**
     * Keeps link navigation inside the WebView and shows the progress bar while each page loads.
     */
    private class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress_web.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress_web.setVisibility(View.GONE);
        }
    }


}
