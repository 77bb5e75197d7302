/*
 * Plain holder for one achievement's data, filled by the activity from the Games API and handed to
 * native code.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

public class GooGooglePlayAchievement
{
	public String id;
	public String name;
	public String description;
	public int type;
	public int status;
	public int currentSteps;
	public int totalSteps;
	public int lastUpdate;
}
