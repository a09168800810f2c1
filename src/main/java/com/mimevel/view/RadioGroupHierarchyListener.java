/*
 * Wires radio buttons into a MyRadioGroup as children are added or removed. A RadioButton added
 * directly, or one found inside an added ViewGroup child, gets the group's checked-change
 * listener, and removal detaches it. Only changes whose parent is the group itself are handled.
 * Every event is then passed to the optional delegate.
 */
package com.mimevel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    // 作为代理，将事件转给其他监听器
    ViewGroup.OnHierarchyChangeListener delegate;

    final MyRadioGroup group;

    RadioGroupHierarchyListener(MyRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

        // 1. 若该子控件是单选控件，则为其添加事件监听器
        // 2. 若是单选容器，则为其中的单选控件添加事件监听器
        if (parent == group && child instanceof RadioButton) {
            // A button without an id gets its hash code as its id, so the group's checked-id
            // bookkeeping has a value to store and compare.
            if (child.getId() == View.NO_ID) {
                child.setId(child.hashCode());
            }
            ((RadioButton) child).setOnCheckedChangeListener(group.checkedChangeListener);
        }
        else if (parent == group && child instanceof ViewGroup){
            // Only the one button that findRadioButton returns from the nested container is wired.
            RadioButton radioButton = group.findRadioButton((ViewGroup) child);
            if (radioButton.getId() == View.NO_ID) {
                radioButton.setId(radioButton.hashCode());
            }
            radioButton.setOnCheckedChangeListener(group.checkedChangeListener);
        }

        // 将事件转给其他监听器，即代理
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

        if (parent == group && child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        }
        else if(parent == group && child instanceof ViewGroup) {
            RadioButton radioButton = group.findRadioButton((ViewGroup) child);
            radioButton.setOnCheckedChangeListener(null);
        }

        // 将事件转给其他监听器，即代理
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }

    }
}
