// Stands in for a library internal that a library branch of app/ui/listeners/ButtonClickListener.java (kind 5) copies (MaterialCalendar's selector toggle).
package com.google.android.material.datepicker;

public class k_2 {
    public boolean yearView;

    public void q() {
        yearView = !yearView;
    }
}
