package android.engine;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the ad server's answer: one <ad> per ad, with <src>, <link>, <id>, <counter> and <times>.
 * The list is static: FullAds parses with one instance and reads through another.
 */
public class FullAdsParser {

	public static ArrayList<FullAdsDetails> full_ads_details_data = new ArrayList<FullAdsDetails>();

	public static class FullAdsDetails {
		public String SRC_TAG_DATA, LINK_TAG_DATA, ID_TAG_DATA, COUNTER_TAG_DATA, TIMES_TAG_DATA;
	}

	public void parse(String xml) throws Exception {
		synchronized (FullAdsParser.class) {
			full_ads_details_data.clear();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			FullAdsDetails details = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) continue;
				String tag = parser.getName();
				if (tag.equals("ad")) {
					details = new FullAdsDetails();
					full_ads_details_data.add(details);
				} else if (details != null) {
					String text = parser.nextText().trim();
					if (tag.equals("src")) details.SRC_TAG_DATA = text;
					else if (tag.equals("link")) details.LINK_TAG_DATA = text;
					else if (tag.equals("id")) details.ID_TAG_DATA = text;
					else if (tag.equals("counter")) details.COUNTER_TAG_DATA = text;
					else if (tag.equals("times")) details.TIMES_TAG_DATA = text;
				}
			}
		}
	}
}
