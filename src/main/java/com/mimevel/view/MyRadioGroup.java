/*
 * Linear layout that keeps radio-group state itself: checkedId and the isChecking flag. The check
 * listener and hierarchy listener built in init work on that state through the package-private
 * methods here. setCheckedId reports each change to the caller's listener.
 */
package com.mimevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.view.ViewGroup;

/**
 * A radio group whose buttons may sit inside nested layouts (one level down); checking one
 * unchecks the one checked before.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * NO_ID means no button is checked.
     */
    int checkedId = View.NO_ID;
    boolean isChecking = false;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private RadioGroupHierarchyListener hierarchyListener;
    private OnRadioCheckedListener onCheckedListener;

    public MyRadioGroup(Context context) {
        super(context);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        checkedChangeListener = new RadioGroupCheckListener(this);
        hierarchyListener = new RadioGroupHierarchyListener(this);
        // Registered through super because this class's override only stores a delegate; the
        // internal listener must stay installed to see children as they are added.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener is kept as a delegate instead of replacing the internal one.
        hierarchyListener.delegate = listener;
    }

    public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
        onCheckedListener = listener;
    }

    void setCheckedId(int id) {
        checkedId = id;
        // Called for every id that is set, with no check for an unchanged id.
        if (onCheckedListener != null) {
            onCheckedListener.onCheckedChanged(this, checkedId);
        }
    }

    void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an id that belongs
        // to another view type is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /** The first RadioButton directly inside group, or null. */
    RadioButton findRadioButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                return (RadioButton) group.getChildAt(i);
            }
        }
        return null;
    }
}
