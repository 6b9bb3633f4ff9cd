/*
 * Serializable value object holding a name, a number and a sort key for a nation, all as strings,
 * built empty or through the three-argument constructor.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;

public class Nation implements Serializable {
    private String nameSort;
    private String nationName;
    private String nationNum;

    public Nation(){

    }

    /**
     * Argument order is name, number, sort key, which differs from the order the fields are
     * declared in.
     */
    public Nation(String nationName, String nationNum, String nameSort) {
        this.nationName = nationName;
        this.nationNum = nationNum;
        this.nameSort = nameSort;
    }

    public String getNameSort() {
        return nameSort;
    }

    public String getNationName() {
        return nationName;
    }

    public String getNationNum() {
        return nationNum;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public void setNationNum(String nationNum) {
        this.nationNum = nationNum;
    }

}
