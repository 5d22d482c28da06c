// Stand-in for Google Play games' leaderboard (com.google.android.gms.games.leaderboard.Leaderboard);
// the code only passes it along.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
}
