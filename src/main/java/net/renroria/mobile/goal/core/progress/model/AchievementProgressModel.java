package net.renroria.mobile.goal.core.progress.model;

import com.google.android.gms.games.achievement.Achievement;

/**
 * Serializable progress state of one achievement. Equality and hash cover achievementId, achieved
 * and progress only. maxProgress takes no part in them.
 */
public class AchievementProgressModel extends JsonModel {

    private String achievementId = "";
    private boolean achieved;
    private int progress;
    private int maxProgress;

    public AchievementProgressModel() {
    }

    /**
     * Creates an {@link AchievementProgressModel} from the given {@link Achievement} object.
     * @param googlePlusAchievement Fetched from Google Plus API.
     * */
    public static AchievementProgressModel createFromGooglePlusAchievement(Achievement googlePlusAchievement) {
        final AchievementProgressModel achievementProgress =  new AchievementProgressModel();

        // progress is assigned directly here, so setProgress's cap does not apply. maxProgress
        // stays 0.
        achievementProgress.achievementId = googlePlusAchievement.getAchievementId();
        achievementProgress.achieved = googlePlusAchievement.getState() == Achievement.STATE_UNLOCKED;

        // Non-incremental achievements keep progress at 0.
        if (googlePlusAchievement.getType() == Achievement.TYPE_INCREMENTAL){
            achievementProgress.progress = googlePlusAchievement.getCurrentSteps();
        }

        return achievementProgress;
    }

    /**
     * @return Achievement identifier in Google Plus service.
     * */
    public String getAchievementId() {
        return achievementId;
    }

    /**
     * @param achievementId Achievement identifier in Google Plus service.
     * */
    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }

    /**
     * @return true if achievement is achieved.
     * */
    public boolean isAchieved() {
        return achieved;
    }

    /**
     * Use it with cautions, because it marks achievement as achieved!
     * @param achieved true if achievement is achieved.
     * */
    public void setAchieved(boolean achieved) {
        this.achieved = achieved;
    }

    /**
     * @return Current progress for incremental achievements.
     * */
    public int getProgress() {
        return progress;
    }

    /**
     * Use it only if your achievement is an incremental one.
     * The progress is capped at maxProgress.
     * @param progress for incremental achievements.
     * */
    public void setProgress(int progress) {
        this.progress = Math.min(maxProgress, progress);
    }

    /**
     * Marks the achievement as achieved.
     * */
    public void unlock(){
        this.achieved = true;
    }

    /**
     * Keep in step with equals: the same three fields, and a null id hashes as 0.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (achieved ? 1231 : 1237);
        hash = 31 * hash + ((achievementId == null) ? 0 : achievementId.hashCode());
        hash = 31 * hash + progress;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // A null achievementId equals only another null id.
        AchievementProgressModel other = (AchievementProgressModel) obj;
        if (achieved != other.achieved) {
            return false;
        }
        if (achievementId == null) {
            if (other.achievementId != null) {
                return false;
            }
        } else if (!achievementId.equals(other.achievementId)) {
            return false;
        }
        if (progress != other.progress) {
            return false;
        }
        return true;
    }

    /**
     * @return Maximum progress for incremental achievements.
     * */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * @param maxProgress Maximum progress for incremental achievements.
     * */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * @return True if this is a progress based achievement.
     * */
    public boolean isIncremental(){
        return this.maxProgress > 0;
    }

    /**
     * Incremental achievements should use this method to check completion.
     * @return progress >= maxProgress
     * */
    public boolean isProgressCompleted(){
        return this.progress >= this.maxProgress;
    }
}
