/*
 * Plain holder for one leaderboard score entry, filled from the Games API and passed to native
 * code.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

public class GooGooglePlayLeaderboardScore
{
	public String rank;
	public long score;
	public String displayScore;
	public String name;
	public String playerID;
	public int timestamp;

}
