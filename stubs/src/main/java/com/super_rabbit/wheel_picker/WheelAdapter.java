// Stand-in for the super_rabbit wheel picker (com.super_rabbit.wheel_picker): no registry here serves
// it. Gives a WheelPicker its values, by position from getMinIndex() to getMaxIndex().
package com.super_rabbit.wheel_picker;

public interface WheelAdapter {
    String getValue(int position);

    int getPosition(String value);

    /** The widest value, which sizes the wheel. */
    String getTextWithMaximumLength();

    int getMaxIndex();

    int getMinIndex();
}
