/*
 * Builds a vertical list of TextViews from an XML resource. setLicenses walks the parser events
 * and adds one three-line view per license element. It never removes existing children, so a
 * second call appends the entries again.
 */
package com.cyretia.pdfdoc.license;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Lists the libraries' licences, one text block per library: its name, author and licence.
 */
public class LicenseView extends LinearLayout {

    public LicenseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds one entry per {@code <license name="" author="" type="" />} element of the given XML
     * resource (res/xml/license_xm.xml).
     */
    public void setLicenses(int xmlResId) throws XmlPullParserException, IOException {
        XmlResourceParser parser = getResources().getXml(xmlResId);
        // 8dp converted to pixels and truncated by the cast. For example, at density 2.0 the
        // padding is 16 px, above and below each entry.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags named license count; other elements and text events are skipped.
                // A missing attribute comes back as null, which string concatenation prints as
                // "null".
                if (event == XmlPullParser.START_TAG && parser.getName().equals("license")) {
                    TextView tv = new TextView(getContext());
                    tv.setText(parser.getAttributeValue(null, "name") + "\n"
                            + parser.getAttributeValue(null, "author") + "\n"
                            + parser.getAttributeValue(null, "type"));
                    tv.setPadding(0, padding, 0, padding);
                    addView(tv);
                }
            }
        } finally {
            // Runs even when next() throws, and the exception still propagates to the caller.
            parser.close();
        }
    }
}
