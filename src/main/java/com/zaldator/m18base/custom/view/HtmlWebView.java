package com.zaldator.m18base.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Shows an HTML text, whose relative links resolve against a base URL, and keeps it for getHtml.
 * A tap on it is a click, for its click listener.
 */
public class HtmlWebView extends WebView {

    private String html = "";

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html, String baseUrl) {
        this.html = html != null ? html : "";
        loadDataWithBaseURL(baseUrl, this.html, "text/html", "utf-8", null);
    }

    public String getHtml() {
        return html;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
