package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

// Stand-in for Android-PickerView's OptionsPickerView: a dialog of one to three linked option columns
// (labels from toString()) that reports the chosen indices on confirm.
public class OptionsPickerView<T> extends WheelDialog {
    private ArrayList<ArrayList<T>> two;
    private ArrayList<ArrayList<ArrayList<T>>> three;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        wheels[0].setOnValueChangedListener((p, o, n) -> link());
        wheels[1].setOnValueChangedListener((p, o, n) -> link());
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, null, false);
    }

    /** The columns are always linked: column 2 lists two[i1], column 3 three[i1][i2]. */
    public void setPicker(ArrayList<T> one, ArrayList<ArrayList<T>> two, ArrayList<ArrayList<ArrayList<T>>> three,
                          boolean linkage) {
        this.two = two;
        this.three = three;
        wheels[1].setVisibility(two == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(three == null ? View.GONE : View.VISIBLE);
        fill(0, one);
        link();
    }

    private void link() {
        int a = wheels[0].getValue();
        if (two != null) fill(1, a < two.size() ? two.get(a) : null);
        int b = wheels[1].getValue();
        if (three != null) fill(2, a < three.size() && b < three.get(a).size() ? three.get(a).get(b) : null);
    }

    @Override
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        super.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        link();
        wheels[1].setValue(option2);
        link();
        wheels[2].setValue(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void confirm() {
        if (listener != null) listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
    }
}
