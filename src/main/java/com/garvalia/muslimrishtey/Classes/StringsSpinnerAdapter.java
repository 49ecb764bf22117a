package com.garvalia.muslimrishtey.Classes;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A Spinner adapter over a list of strings; getItem gives the String.
 */
public class StringsSpinnerAdapter extends ArrayAdapter<String> {

    public StringsSpinnerAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
