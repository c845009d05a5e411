/*
 * Holds one merchant story; StorysInfo.loadData fills each field from its tag.
 */
package com.obnovan.gotoneshopping.capability.models;

public class StoryInfo {
	public String story;
	public String storyTitle;
	public String storyImage;
	public String storyDescription;
	public String miniUrl;
	public String url;
}
