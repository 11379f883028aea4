// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served here): the time while choosing.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
