/*
 * Names eight sections, each tied to a fixed int that getIndex() returns. These ints are distinct,
 * increase with declaration order and have gaps, so they do not equal ordinal().
 */
package com.alnotec.android.enums;

public enum Section {
    LIST(6),
    CONFIRMATION(9),
    CREDIT_CARD(10),
    RATE(12),
    ONBOARDING(15),
    ANNOUNCEMENT(18),
    LINK_ANNOUNCEMENT(20),
    EVENT_CONFIRMATION(30);

    private int mIndex;

    Section(int index){
        this.mIndex = index;
    }

    public int getIndex(){
        return mIndex;
    }
}
