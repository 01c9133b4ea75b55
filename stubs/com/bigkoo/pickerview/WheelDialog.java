package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

// Part of the Android-PickerView stand-in: a plain dialog with three wheel columns and a confirm button.
abstract class WheelDialog {
    final Dialog dialog;
    final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] cyclic = new boolean[3];

    WheelDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            confirm();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(row);
        root.addView(ok);
        dialog.setContentView(root);
    }

    /** Shows the items' toString() on wheel i (one empty entry for none), keeping the choice in range. */
    void fill(int i, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int k = 0; k < n; k++) labels[k] = String.valueOf(items.get(k));
        NumberPicker w = wheels[i];
        int value = Math.min(w.getValue(), labels.length - 1);
        w.setDisplayedValues(null);
        w.setMinValue(0);
        w.setMaxValue(labels.length - 1);
        w.setDisplayedValues(labels);
        w.setValue(value);
        wrap();
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    void setCyclic(boolean c1, boolean c2, boolean c3) {
        cyclic[0] = c1;
        cyclic[1] = c2;
        cyclic[2] = c3;
        wrap();
    }

    void wrap() {
        for (int i = 0; i < 3; i++) wheels[i].setWrapSelectorWheel(cyclic[i]);
    }

    public void show() {
        dialog.show();
    }

    abstract void confirm();
}
