/*
 * Serializable record of one advice entry, holding its text fields as strings. Its natural order
 * sorts by adviceDate descending, and the read flag is exposed under two property names, ifReading
 * and isRead, that share one field.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;

public class Advice implements Serializable, Comparable<Advice>{
    private String adviceId;
    private String adviceJson;
    private String allPics;
    private String adviceTitle;
    private String adviceDate;
    /**
     * Backs both getIfReading/setIfReading and getIsRead/setIsRead, so a value set through either
     * name is read back through both.
     */
    private String ifReading;  //是否阅读
    private String advicePath;
    private String adviceTitleUpdate;
    private String authorName;
    private String driverExperience;
    private String oldDriverId;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public Advice(){

    }

    /**
     * Negating String.compareTo reverses the text order: "b" against "a" gives 1, negated to -1,
     * so "b" sorts before "a". The comparison is by characters, not by parsed date, and a null
     * adviceDate on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Advice another) {
        return -this.adviceDate.compareTo(another.adviceDate);
    }

    public String getAdviceDate() {
        return adviceDate;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public String getAdviceJson() {
        return adviceJson;
    }

    public String getAdvicePath() {
        return advicePath;
    }

    public String getAdviceTitle() {
        return adviceTitle;
    }

    public String getAdviceTitleUpdate() {
        return adviceTitleUpdate;
    }

    public String getAllPics() {
        return allPics;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDriverExperience() {
        return driverExperience;
    }

    public String getIfReading() {
        return ifReading;
    }

    public String getIsRead() {
        return ifReading;
    }

    public String getOldDriverId() {
        return oldDriverId;
    }

    public void setAdviceDate(String adviceDate) {
        this.adviceDate = adviceDate;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public void setAdviceJson(String adviceJson) {
        this.adviceJson = adviceJson;
    }

    public void setAdvicePath(String advicePath) {
        this.advicePath = advicePath;
    }

    public void setAdviceTitle(String adviceTitle) {
        this.adviceTitle = adviceTitle;
    }

    public void setAdviceTitleUpdate(String adviceTitleUpdate) {
        this.adviceTitleUpdate = adviceTitleUpdate;
    }

    public void setAllPics(String allPics) {
        this.allPics = allPics;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDriverExperience(String driverExperience) {
        this.driverExperience = driverExperience;
    }

    public void setIfReading(String ifReading) {
        this.ifReading = ifReading;
    }

    public void setIsRead(String isRead) {
        this.ifReading = isRead;
    }

    public void setOldDriverId(String oldDriverId) {
        this.oldDriverId = oldDriverId;
    }
}
