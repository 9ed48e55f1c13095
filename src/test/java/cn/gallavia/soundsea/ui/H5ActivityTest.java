/*
 * Tests H5Activity through its static open methods. Each method starts an intent on the
 * application, and opened() builds that intent into a running activity. The tests check that the
 * URL is loaded, that the title is taken when the page finishes, and that back walks the WebView
 * history through the key listener. They also check that the page survives recreation and that the
 * privacy and service terms are loaded as data from the assets. Finally, they check that the page
 * finishes with a toast for an empty URL and without one when there is no network.
 */
package cn.gallavia.soundsea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallavia.base.utils.AssetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.net.UrlManager;

public class H5ActivityTest extends AppTest {

    /** The page the last H5Activity.open* asked for. */
    private static H5Activity opened() {
        // This takes the next intent started on the application, so an open method must have run
        // first; otherwise there is no intent to build from.
        return Robolectric.buildActivity(H5Activity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
    }

    private static WebView web(H5Activity h5) {
        return (WebView) h5.findViewById(R.id.activity_h5_webview);
    }

    /** Back as a real WebView hands it to its key listener (the shadow WebView passes no keys on). */
    private static boolean back(WebView web) {
        // This reads View's mListenerInfo and then its mOnKeyListener by reflection to get the
        // listener H5Activity set on the WebView.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // The returned flag tells whether the listener handled back itself; false leaves back to
        // the activity.
        return keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsItsUrlShowsThePageTitleAndBackWalksThePageHistory() {
        H5Activity.openMvFeedback(App.getInstance());
        H5Activity h5 = opened();
        WebView web = web(h5);
        String url = UrlManager.get().getUrlByKey("feedback_report_mv");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The JavaScript bridge registered as "android" is a separate object, not the activity
        // itself.
        assertNotSame(h5, shadowOf(web).getJavascriptInterface("android"));
        // The shadow WebView never finishes a page by itself, so onPageFinished is called by hand
        // for the title to be copied.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(web.getTitle(), ((TextView) h5.findViewById(R.id.title_tv)).getText().toString());

        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "&page=2");
        // With two entries the WebView can go back, so the listener handles back and calls goBack
        // once.
        assertTrue(back(web));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After goBack there is no earlier page, so back is not handled and the goBack count stays
        // at 1.
        assertFalse(back(web));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        H5Activity.openMvFeedback(App.getInstance());
        H5Activity turned = Robolectric.buildActivity(H5Activity.class, shadowOf(App.getInstance()).getNextStartedActivity())
                .setup().recreate().get();
        assertFalse(turned.isFinishing());
        // After recreate the new activity loads the same URL and does not finish.
        assertEquals(url, shadowOf(web(turned)).getLastLoadedUrl());
    }

    @Test
    public void privacyAndServiceTermsShowFromTheAssets() {
        H5Activity.openPrivacy(App.getInstance());
        // The terms come from local asset files, so the check compares the loaded data with the
        // asset text, not a URL.
        assertEquals(AssetUtil.getStringContent(App.getInstance(), "privacyterm.html"), shadowOf(web(opened())).getLastLoadData().data);
        H5Activity.openService(App.getInstance());
        assertEquals(AssetUtil.getStringContent(App.getInstance(), "serviceterm.html"), shadowOf(web(opened())).getLastLoadData().data);
    }

    @Test
    public void withoutAUrlOrANetworkThePageCloses() {
        H5Activity.open(App.getInstance(), "");
        assertTrue(opened().isFinishing());
        // An empty URL makes the page finish at once and shows the parameter error toast.
        assertEquals("网络参数错误!", ShadowToast.getTextOfLatestToast());

        // The reset clears the earlier toast, so the null check below sees only what the second
        // open shows.
        ShadowToast.reset();
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        H5Activity.open(App.getInstance(), UrlManager.get().getUrlByKey("feedback_report_mv"));
        assertTrue(opened().isFinishing());
        // With no network the page still finishes, but without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
