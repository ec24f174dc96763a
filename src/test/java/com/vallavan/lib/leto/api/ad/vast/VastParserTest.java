/*
 * Tests that VastParser.parseVAST turns VAST XML into its model objects, read back through the
 * model's getters. LINEAR is one linear creative shared by both tests: the first checks that an
 * inline ad's fields are mapped, the second that a wrapper ad and a companion-only creative still
 * leave the linear creative readable.
 */
package com.vallavan.lib.leto.api.ad.vast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {
    /**
     * Holds a 15-second duration, two tracking events (start, then progress at 5 seconds), a
     * click-through and a click-tracking URL, one 640x360 mp4 at bitrate 500, and an icon.
     */
    private static final String LINEAR = "<Creative id=\"c1\" sequence=\"1\"><Linear><Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://t.example/start</Tracking>"
            + "<Tracking event=\"progress\" offset=\"00:00:05\">http://t.example/5s</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://ad.example/land</ClickThrough>"
            + "<ClickTracking>http://t.example/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile id=\"m1\" delivery=\"progressive\" type=\"video/mp4\" bitrate=\"500\" "
            + "width=\"640\" height=\"360\">http://cdn.example/v.mp4</MediaFile></MediaFiles>"
            + "<Icons><Icon><IconClicks><IconClickThrough>http://ad.example/i</IconClickThrough></IconClicks>"
            + "</Icon></Icons></Linear></Creative>";

    @Test
    public void inlineLinearAdBecomesTheModel() {
        // One inline ad with a title, an impression, the LINEAR creative and an extension.
        VAST vast = VastParser.parseVAST("<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdTitle>Race</AdTitle>"
                + "<Impression>http://t.example/imp</Impression><Creatives>" + LINEAR + "</Creatives>"
                + "<Extensions><Extension type=\"x\"><Price>1</Price></Extension></Extensions></InLine></Ad></VAST>");

        assertEquals("3.0", vast.getVersion());
        InLine inLine = vast.getAd().get(0).getInLine();
        assertEquals("Race", inLine.getAdTitle());
        // Impression is read as a field and holds a list of URLs.
        assertEquals("[http://t.example/imp]", inLine.Impression.toString());
        Linear linear = inLine.getCreatives().getFirstCreative().getLinear().get(0);
        assertEquals("00:00:15", linear.getDuration());
        // Index 1 is the progress event, because the start event at index 0 keeps its document
        // order.
        assertEquals("00:00:05", linear.getTrackingEvents().getTracking().get(1).getOffset());
        assertEquals("http://t.example/5s", linear.getTrackingEvents().getTracking().get(1).getValue());
        assertEquals("http://ad.example/land", linear.getVideoClicks().getClickThrough());
        assertEquals("[http://t.example/click]", linear.getVideoClicks().getClickTracking().toString());
        MediaFile media = linear.getMediaFiles().getMediaFile().get(0);
        // Type, width, height, bitrate and URL are joined into one string so a single assertion
        // checks every attribute of the media file.
        assertEquals("video/mp4 640x360 500 http://cdn.example/v.mp4",
                media.getType() + " " + media.getWidth() + "x" + media.getHeight() + " " + media.getBitrate() + " " + media.getValue());
    }

    @Test
    public void companionAdsAndWrappersDoNotStopTheParse() {
        // The first ad is a wrapper and the second is inline, with a companion-only creative
        // before LINEAR.
        VAST vast = VastParser.parseVAST("<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper>"
                + "<VASTAdTagURI>http://ad.example/next.xml</VASTAdTagURI><Impression>http://t.example/w</Impression>"
                + "</Wrapper></Ad><Ad id=\"a2\"><InLine><Creatives>"
                + "<Creative><CompanionAds><Companion><TrackingEvents><Tracking event=\"creativeView\">"
                + "http://t.example/cv</Tracking></TrackingEvents></Companion></CompanionAds></Creative>"
                + LINEAR + "</Creatives></InLine></Ad></VAST>");

        assertEquals(2, vast.getAd().size());
        // The wrapper's impression is read through getInLine(), the same accessor used for inline
        // ads.
        assertEquals("[http://t.example/w]", vast.getAd().get(0).getInLine().Impression.toString());
        Creatives creatives = vast.getAd().get(1).getInLine().getCreatives();
        assertEquals(2, creatives.getCreative().size());
        // The companion creative still counts as a creative, but with no linear parts.
        assertEquals(0, creatives.getCreative().get(0).getLinear().size());
        assertEquals("http://cdn.example/v.mp4",
                creatives.getCreative().get(1).getLinear().get(0).getMediaFiles().getMediaFile().get(0).getValue());
    }
}
