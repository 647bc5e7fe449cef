// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android.MMAdView), which is not on
// Maven Central. Only the members the app calls; it fetches no ads and shows a local banner naming
// the apid and ad type.
package com.millennialmedia.android;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Hashtable;

/**
 * An ad banner view. callForAd loads the banner for the apid and ad type it was made with.
 */
public class MMAdView extends WebView {

    private final String apid;
    private final String adType;
    private final int refreshInterval;
    private final Hashtable<?, ?> metadata;

    public MMAdView(Context context, String apid, String adType, int refreshInterval, boolean ready,
            Hashtable<?, ?> metadata) {
        super(context);
        this.apid = apid;
        this.adType = adType;
        this.refreshInterval = refreshInterval;
        this.metadata = metadata;
    }

    public void callForAd() {
        StringBuilder html = new StringBuilder();
        html.append("<html><body style='margin:0;background:#223344;color:#ffffff;font:12px sans-serif'>");
        html.append("<div id='mm-ad' data-apid='").append(TextUtils.htmlEncode(String.valueOf(apid)))
            .append("' data-type='").append(TextUtils.htmlEncode(String.valueOf(adType))).append("'");
        if (metadata != null && metadata.get("width") != null && metadata.get("height") != null) {
            html.append(" style='width:").append(metadata.get("width")).append("px;height:")
                .append(metadata.get("height")).append("px'");
        }
        html.append(">Ad ").append(TextUtils.htmlEncode(String.valueOf(adType)))
            .append(" for ").append(TextUtils.htmlEncode(String.valueOf(apid)));
        // The interval is only printed and nothing reloads the banner, while the real view
        // refreshes the ad on this schedule.
        if (refreshInterval > 0) {
            html.append(" (refresh ").append(refreshInterval).append(" s)");
        }
        html.append("</div></body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }
}
