/*
 * Holds the results of one played level and converts them into the JSON object that onLevelEnd
 * attaches to its payload. The fields are plain mutable values set through the setters.
 * toJSONObject maps each field to a snake_case key and reduces the start reason to one of two
 * strings. toString gives a readable dump for the log line.
 */
package net.renroria.mobile.goal.core.eventtracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left unset stay at Java defaults: 0 for the ints, false for the booleans and null for
 * levelStartReason.
 */
public class LevelData {
	private int shoots;
    private int goals;
    private int score;
    private int stars;
    /**
     * previousScore and previousStars are written under the keys max_point_before and
     * max_star_before.
     */
    private int previousScore;
    private int previousStars;
    private LevelStartReason levelStartReason;
    private int numberOfTries;
    private int numberOfBoostersUsed;
    private boolean offerShown;
    private boolean offerBought;

	public int getShoots() {
		return shoots;
	}
	public void setShoots(int shoots) {
		this.shoots = shoots;
	}
    public int getGoals() {
        return goals;
    }
    public void setGoals(int goals) {
        this.goals = goals;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public int getStars() {
        return stars;
    }
    public void setStars(int stars) {
        this.stars = stars;
    }
    public int getPreviousScore() {
        return previousScore;
    }
    public void setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
    }
    public int getPreviousStars() {
        return previousStars;
    }
    public void setPreviousStars(int previousStars) {
        this.previousStars = previousStars;
    }
    public LevelStartReason getLevelStartReason() {
        return levelStartReason;
    }
    public void setLevelStartReason(LevelStartReason levelStartReason) {
        this.levelStartReason = levelStartReason;
    }
    public int getNumberOfTries() {
        return numberOfTries;
    }
    public void setNumberOfTries(int numberOfTries) {
        this.numberOfTries = numberOfTries;
    }
	public int getNumberOfBoostersUsed() {
		return numberOfBoostersUsed;
	}
	public void setNumberOfBoostersUsed(int numberOfBoostersUsed) {
		this.numberOfBoostersUsed = numberOfBoostersUsed;
	}
    public boolean isOfferShown() {
        return offerShown;
    }

    public void setOfferShown(boolean offerShown) {
        this.offerShown = offerShown;
    }

    public boolean isOfferBought() {
        return offerBought;
    }

    public void setOfferBought(boolean offerBought) {
        this.offerBought = offerBought;
    }

    /**
     * Keys differ from the field names, e.g. shoots becomes total_shoots and numberOfBoostersUsed
     * becomes boosters_used. JSONException comes from the org.json put calls.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("total_shoots", shoots)
            .put("total_goals", goals)
            .put("total_score", score)
            .put("total_stars", stars)
            .put("max_point_before", previousScore)
            .put("max_star_before", previousStars)
            .put("number_of_tries", numberOfTries)
            .put("boosters_used", numberOfBoostersUsed)
            .put("offer_shown", offerShown)
            .put("offer_bought", offerBought);

        // Only CHALLENGE maps to "Challenge". ORGANIC and a null reason both produce "Organic".
        if(levelStartReason == LevelStartReason.CHALLENGE) {
            json.put("start_reason", "Challenge");
        } else {
            json.put("start_reason", "Organic");
        }

        return json;
    }

    @Override
    public String toString() {
        // levelStartReason appears as its enum name or as "null", and the other fields as their
        // raw values.
        return "LevelData{" +
                "shoots=" + shoots +
                ", goals=" + goals +
                ", score=" + score +
                ", stars=" + stars +
                ", previousScore=" + previousScore +
                ", previousStars=" + previousStars +
                ", levelStartReason=" + levelStartReason +
                ", numberOfTries=" + numberOfTries +
                ", numberOfBoostersUsed=" + numberOfBoostersUsed +
                ", offerShown=" + offerShown +
                ", offerBought=" + offerBought +
                '}';
    }

    /**
     * toJSONObject checks only for CHALLENGE, so any other value is reported as organic.
     */
    public enum LevelStartReason {
		CHALLENGE,
		ORGANIC
	}
}
