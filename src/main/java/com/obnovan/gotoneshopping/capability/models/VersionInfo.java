/*
 * Parses a version-check XML response into public fields. loadData walks the document once; for
 * each known start tag it reads the element's text, trims it and stores it, and unknown tags are
 * skipped. Parser exceptions propagate to the caller.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class VersionInfo implements IDataParser {
    private final static String STATUS = "status";
    private final static String SUCCESS = "success";
    private final static String ERROR = "error";
    private final static String TEXT= "text";
    private final static String VERSION = "version";
    private final static String OLDEST_VERSION = "oldest_version";
    private final static String URL = "url";
    private final static String BASE_URL = "base_url";
    private final static String BASE_CODE = "base_code";
    private final static String RELEASE_NOTE = "release_note";

	/**
	 * Defaults to false and changes only when the status text is success or error, ignoring case;
	 * any other text leaves the earlier value.
	 */
	public boolean status;
	/**
	 * versionCode and oldestVersion start as -1 and stay so when their tags are missing; they are
	 * kept as strings, not parsed as numbers here.
	 */
	public String versionCode = "-1";
    public String oldestVersion = "-1";
    public String url;
    public String baseUrl;
    public String baseCode;
    public String releaseNote;

	@Override
	public void loadData(String result) throws Exception {
		 XmlPullParser xmlPullParser = Xml.newPullParser();
	     xmlPullParser.setInput(new StringReader(result));

	     int eventType = xmlPullParser.getEventType();
	     
	     while (eventType != XmlPullParser.END_DOCUMENT) {
	            if (eventType == XmlPullParser.START_TAG) 
	            {
	                if(STATUS.equalsIgnoreCase(xmlPullParser.getName()))
	                {
                        String statusData = xmlPullParser.nextText();
                        // Case is ignored, so SUCCESS or Success also set status to true.
                        if(SUCCESS.equalsIgnoreCase(statusData)){
                            status = true;
                        } else if(ERROR.equalsIgnoreCase(statusData)){
                            status = false;
                        }
	                }
	                else if(TEXT.equalsIgnoreCase(xmlPullParser.getName()))
	                {

	                }
                    else if(VERSION.equalsIgnoreCase(xmlPullParser.getName())){
                        // Trimmed, so whitespace or newlines around the text do not reach the
                        // stored value.
                        versionCode = xmlPullParser.nextText().trim();
                    }
                    else if(OLDEST_VERSION.equalsIgnoreCase(xmlPullParser.getName())){
                        oldestVersion = xmlPullParser.nextText().trim();
                    }
                    else if(URL.equalsIgnoreCase(xmlPullParser.getName())){
                        url = xmlPullParser.nextText().trim();
                    }
                    else if(BASE_URL.equalsIgnoreCase(xmlPullParser.getName())){
                        baseUrl = xmlPullParser.nextText().trim();
                    }
                    else if(BASE_CODE.equalsIgnoreCase(xmlPullParser.getName())){
                        baseCode = xmlPullParser.nextText().trim();
                    }
                    else if(RELEASE_NOTE.equalsIgnoreCase(xmlPullParser.getName())){
                        releaseNote = xmlPullParser.nextText().trim();
                    }
	            }
             eventType = xmlPullParser.next();
	     }	

	}

	/**
	 * Empty override of finalize that adds no cleanup.
	 */
	@Override
	public void finalize() throws Throwable {
	}

}
