/*
 * Plain data holder for one challenge, filled through setters and read back through matching
 * getters. It stores the question text in three languages (AZ, EN and TR, like SharedDM's language
 * codes) plus integer challengeType, mode and sentUser values.
 */
package objects;

public class Challenge {

    /**
     * Each question field stays null until its setter runs, and each int field stays 0.
     */
    private String questionAZ;
    private String questionEN;
    private String questionTR;
    private int challengeType;
    private int mode;
    private int sentUser;

    public void setQuestionAZ(String questionAZ) {
        this.questionAZ = questionAZ;
    }

    public void setQuestionEN(String questionEN) {
        this.questionEN = questionEN;
    }

    public void setQuestionTR(String questionTR) {
        this.questionTR = questionTR;
    }

    public void setChallengeType(int challengeType) {
        this.challengeType = challengeType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSentUser(int sentUser) {
        this.sentUser = sentUser;
    }

    public String getQuestionAZ() {
        return questionAZ;
    }

    public String getQuestionEN() {
        return questionEN;
    }

    public String getQuestionTR() {
        return questionTR;
    }

    public int getChallengeType() {
        return challengeType;
    }

    public int getMode() {
        return mode;
    }

    public int getSentUser() {
        return sentUser;
    }
}
