/*
 * Parses a merchant-story XML response into a single StoryInfo. Each merchant start tag creates a
 * fresh StoryInfo and replaces any earlier one, so only the last merchant's fields survive. Every
 * exception is caught and printed, so a failed parse leaves storyInfo null or partly filled.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class StorysInfo implements IDataParser ,Serializable {
	/**
	 * Package-private instance fields used as tag names; all matching ignores case.
	 */
	String MERCHANT = "merchant";
	String STORY = "story";
	String STORY_TITLE = "story_title";
	String STORY_IMAGE = "story_image";
	String STORY_DESCRIPTION = "story_description";
	String MINI_URL = "mini_url";
	String URL = "url";
	/**
	 * Stays null until a merchant tag is seen; a story tag before that hits the null reference and
	 * ends the parse through the catch below.
	 */
	public StoryInfo storyInfo = null;
	@Override
	public void loadData(String result)  {
	    try{
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(result));

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (MERCHANT.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo = new StoryInfo();
						} else if (STORY.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.story = xmlPullParser.nextText();
						} else if (STORY_TITLE.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.storyTitle = xmlPullParser.nextText();
						} else if (STORY_IMAGE.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.storyImage = xmlPullParser.nextText();
						} else if (STORY_DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.storyDescription = xmlPullParser.nextText();
						} else if (MINI_URL.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.miniUrl = xmlPullParser.nextText();
						} else if (URL.equalsIgnoreCase(xmlPullParser.getName())) {
							storyInfo.url = xmlPullParser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						// Nothing happens at the merchant end tag; the StoryInfo built so far
						// stays in storyInfo.
						if (MERCHANT.equalsIgnoreCase(xmlPullParser.getName())) {

						}
						break;

					default:
						break;
				}

				eventType = xmlPullParser.next();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
