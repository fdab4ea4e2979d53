package com.solnomex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrelia.hw.SdkHarness;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class AgreementTest extends SdkHarness {

    private static WebResourceRequest request(String url) {
        // Only getUrl matters to the clients tested here; the other answers describe a plain
        // main-frame GET made by a user gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void serviceScreenLoadsBothDocumentsAndSendsLinksOut() {
        startGame();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // The agreement URL carries the channel 610233 and bar=0.
        assertEquals("https://localhost:18443/v3/uc/agreement?channelId=610233&bar=0", shadowOf(service.contentWebView).getLastLoadedUrl());
        WebViewClient client = shadowOf(service.contentWebView).getWebViewClient();
        // The privacy page on the local server returns false, so it stays in the WebView. A link
        // to another host returns true and is handed to an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(service.contentWebView, request("https://localhost:18443/v3/uc/privacy")));
        assertTrue(client.shouldOverrideUrlLoading(service.contentWebView, request("https://help.example/faq")));
        Intent out = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://help.example/faq", out.getDataString());
        // The close button finishes the screen.
        click(service, "hw_service_close");
        assertTrue(service.isFinishing());
    }

    @Test
    public void gameAgreementPageOpensExternalLinksInTheBrowser() {
        startGame();
        ServiceGame page = Robolectric.buildActivity(ServiceGame.class).setup().get();
        WebView web = page.findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(page, "R.id.service_webview"));
        assertEquals("https://localhost:18443/v3/uc/agreement", shadowOf(web).getLastLoadedUrl());
        ((ServiceGame.JavaBind) shadowOf(web).getJavascriptInterface("JavaBind")).toDoHttp_https("https://help.example/terms");
        idle(20);
        assertEquals("https://help.example/terms", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
