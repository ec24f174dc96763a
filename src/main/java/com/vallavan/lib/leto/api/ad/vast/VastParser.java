/*
 * Turns a VAST XML string into a VAST tree by walking start tags with an XmlPullParser and
 * matching tag names without regard to case. Three static indices mark the current Ad, Creative
 * and Linear; each tag handler either adds a node to the list at its level or fills the node those
 * indices select, so a tag lands only where its parent tags were seen first. The indices are
 * shared by all calls and reset at the start of each parse. Any exception ends the walk and
 * returns what was built so far.
 */
package com.vallavan.lib.leto.api.ad.vast;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastParser {

	/**
	 * Position of the current Creative within the current Ad's Creatives; each Ad tag resets it to
	 * -1.
	 */
	private static int sCreativeIndex = -1;
	private static int sAdIndex = -1;
	/**
	 * Position of the current Linear within the current Creative; -1 means no Linear yet, which
	 * makes the handler skip the Linear-only tags.
	 */
	private static int sLinearIndex = -1;

	public static VAST parseVAST(String xml) {
		VAST vast = new VAST();

		try {
			sCreativeIndex = -1;
			sAdIndex = -1;
			sLinearIndex = -1;

			ByteArrayInputStream bais = new ByteArrayInputStream(
					xml.getBytes("utf-8"));
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(bais, "utf-8");
			int eventCode = xmlPullParser.getEventType();
			// Only START_TAG events are handled; handlers read text through nextText, which moves
			// the parser to that element's end tag before next() is called.
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					parseVAST(xmlPullParser, vast, tagName);
					break;
				}
				eventCode = xmlPullParser.next();
			}

		} catch (Throwable th) {
		}
		// A null string throws at getBytes and malformed XML stops the loop early; both are
		// caught, giving an empty VAST or one holding only the Ads built before the error.
		return vast;
	}

	private static void parseVAST(XmlPullParser xmlPullParser, VAST vast,
			String tagName) throws IOException, XmlPullParserException {

		// Example: <VAST version="3.0"><Ad
		// id="7"><InLine><Creatives><Creative><Linear><Duration>00:00:15</Duration> sets version
		// 3.0, adds Ad 0, gives it an InLine, adds Creative 0 and Linear 0, then stores the
		// duration on Linear 0.
		if (equalsName(tagName, "vast")) {
			vast.setVersion(xmlPullParser.getAttributeValue(null, "version"));
		} else if (equalsName(tagName, "ad")) {
			// A new Ad resets the creative index, so its first Creative tag becomes index 0.
			sAdIndex++;
			sCreativeIndex = -1;
			Ad ad = new Ad();
			ad.setId(xmlPullParser.getAttributeValue(null, "id"));
			ad.setSequence(xmlPullParser.getAttributeValue(null, "sequence"));
			vast.Ad.add(ad);
		} else if (equalsName(tagName, "AdTitle")) {
			InLine inLine = getInLine(vast);
			inLine.setAdTitle(xmlPullParser.nextText());
		} else if (equalsName(tagName, "InLine") || equalsName(tagName, "Wrapper")) {
			// Replaces any earlier InLine of the current Ad. A wrapper's impressions and
			// tracking are kept the same way.
			vast.Ad.get(sAdIndex).setInLine(new InLine());
		} else if (equalsName(tagName, "Impression")) {
			InLine inLine = getInLine(vast);
			inLine.Impression.add(xmlPullParser.nextText());
		} else if (equalsName(tagName, "Creatives")) {
			InLine inLine = getInLine(vast);
			inLine.setCreatives(new Creatives());
		} else if (equalsName(tagName, "Creative")) {
			// Each Creative resets the linear index, so Linear-only tags are skipped until this
			// creative's own Linear tag.
			sCreativeIndex++;
			sLinearIndex = -1;
			Creatives creatives = getCreatives(vast);
			Creative creative = new Creative();
			creative.setId(xmlPullParser.getAttributeValue(null, "id"));
			creative.setSequence(xmlPullParser.getAttributeValue(null,
					"sequence"));
			creatives.getCreative().add(creative);
		} else if (equalsName(tagName, "Linear")) {
			sLinearIndex++;
			Creative creative = getCurrentCreative(vast);
			Linear linear = new Linear();
			creative.linear.add(linear);
		} else if (sLinearIndex < 0) {
			// The tags below belong to a Linear. Those of companion and non-linear ads are
			// skipped.
			return;
		} else if (equalsName(tagName, "Duration")) {
			Linear linear = getCurrentLinear(vast);
			linear.setDuration(xmlPullParser.nextText());
		} else if (equalsName(tagName, "TrackingEvents")) {
			Linear linear = getCurrentLinear(vast);
			linear.setTrackingEvents(new TrackingEvents());
		} else if (equalsName(tagName, "Tracking")) {
			Linear linear = getCurrentLinear(vast);
			Tracking tracker = new Tracking();
			tracker.setEvent(xmlPullParser.getAttributeValue(null, "event"));
			tracker.setOffset(xmlPullParser.getAttributeValue(null, "offset"));
			// nextText is read after all the attributes because it moves the parser off the start
			// tag, where attributes can no longer be read.
			tracker.setValue(xmlPullParser.nextText());
			// Appends through the public field to the list made by the last TrackingEvents tag.
			linear.getTrackingEvents().Tracking.add(tracker);
		} else if (equalsName(tagName, "VideoClicks")) {
			Linear linear = getCurrentLinear(vast);
			linear.setVideoClicks(new VideoClicks());
		} else if (equalsName(tagName, "ClickThrough")) {
			Linear linear = getCurrentLinear(vast);
			VideoClicks videoClicks = linear.getVideoClicks();
			videoClicks.setClickThrough(xmlPullParser.nextText());
		} else if (equalsName(tagName, "ClickTracking")) {
			getCurrentLinear(vast).getVideoClicks().getClickTracking()
					.add(xmlPullParser.nextText());
		} else if (equalsName(tagName, "MediaFiles")) {
			getCurrentLinear(vast).setMediaFiles(new MediaFiles());
		} else if (equalsName(tagName, "MediaFile")) {
			Linear linear = getCurrentLinear(vast);
			MediaFile mediaFile = new MediaFile();
			mediaFile.setBitrate(xmlPullParser.getAttributeValue(null,
					"bitrate"));
			mediaFile
					.setDelivery(xmlPullParser.getAttributeValue(null, "delivery"));
			mediaFile.setHeight(xmlPullParser.getAttributeValue(null, "height"));
			mediaFile.setId(xmlPullParser.getAttributeValue(null, "id"));
			mediaFile.setType(xmlPullParser.getAttributeValue(null, "type"));
			mediaFile.setWidth(xmlPullParser.getAttributeValue(null, "width"));
			mediaFile.setValue(xmlPullParser.nextText());
			linear.getMediaFiles().getMediaFile().add(mediaFile);
		} 
	}

	/**
	 * Walks Ad, InLine, Creatives, Creative and then Linear through the static indices; a level
	 * that was never created throws, and the caught exception ends the parse.
	 */
	private static Linear getCurrentLinear(VAST vast) {
		Creative creative = getCurrentCreative(vast);
		return creative.getLinear().get(sLinearIndex);
	}

	private static Creative getCurrentCreative(VAST vast) {
		Creatives creatives = getCreatives(vast);
		return creatives.getCreative().get(sCreativeIndex);

	}

	private static Ad getCurrentAd(VAST vast) {
		return vast.Ad.get(sAdIndex);
	}

	private static Creatives getCreatives(VAST vast) {
		InLine inLine = getInLine(vast);
		return inLine.getCreatives();
	}

	private static InLine getInLine(VAST vast) {
		Ad ad = getCurrentAd(vast);
		return ad.getInLine();
	}

	private static boolean equalsName(String tagName, String elementName) {
		// Case-insensitive, so "ad" matches both Ad and AD tags and "vast" matches the VAST root.
		return tagName.equalsIgnoreCase(elementName);
	}

}
