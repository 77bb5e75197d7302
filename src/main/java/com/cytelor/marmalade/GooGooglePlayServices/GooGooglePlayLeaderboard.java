/*
 * Plain holder for one leaderboard's metadata and a page of its scores.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

public class GooGooglePlayLeaderboard
{
	public String name;
	public String id;
	public int scoreOrder;
	public GooGooglePlayLeaderboardScore scores[]; 
}
