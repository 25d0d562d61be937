/*
 * Single-choice picker over a list. The setters only store title, items, wrap mode, start index
 * and listener. Each show builds a NumberPicker inside an AlertDialog from those values.
 * Confirming stores the chosen index and passes it to the listener.
 */
package com.lorrovio.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A dialog that picks one of the items (shown by their toString()). The list is read when the
 * dialog is shown, so items added after setPicker are offered too.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private String title;
    private ArrayList<T> items = new ArrayList<T>();
    private boolean cyclic;
    /**
     * Index into items, updated on each confirm, so the next show starts on the last choice.
     */
    private int selected;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int selected) {
        this.selected = selected;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // String.valueOf shows a null item as the text "null" instead of throwing.
            names[i] = String.valueOf(items.get(i));
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(cyclic);
        // An index past the end is clamped to the last item; e.g. selected 5 with 3 items starts
        // on index 2.
        picker.setValue(Math.min(selected, names.length - 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is read only on confirm, so scrolling alone changes nothing;
                        // cancelling leaves selected and the listener untouched.
                        selected = picker.getValue();
                        if (listener != null) {
                            listener.onOptionsSelect(selected);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
