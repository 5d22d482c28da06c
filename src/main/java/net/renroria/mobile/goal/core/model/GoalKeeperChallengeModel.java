/*
 * Plain holder for a league number and a level, with package-visible fields and matching
 * accessors.
 */
package net.renroria.mobile.goal.core.model;

public class GoalKeeperChallengeModel {
    int league;
    int level;

    public int getLeague() {
        return league;
    }
    public void setLeague(int league) {
        this.league = league;
    }

    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
}
