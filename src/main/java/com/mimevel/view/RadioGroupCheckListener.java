/*
 * Keeps a single button checked in a MyRadioGroup. When a registered button changes state, it
 * unchecks the previously checked id under the isChecking flag, then records the button's id as
 * the group's checked id.
 */
package com.mimevel.view;

import android.view.View;
import android.widget.CompoundButton;

class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MyRadioGroup group;

    RadioGroupCheckListener(MyRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

        // 若注册的按钮没有处于被选中状态而外部强制改为选中状态时，则将其他按钮设置为未选中状态
        if (!group.isChecking) {

            // 加事务锁
            group.isChecking = true;

            // 取消先前的选择
            if (group.checkedId != View.NO_ID) {
                // A checkedId of View.NO_ID means nothing was checked, so nothing is cleared.
                group.setCheckedStateForView(group.checkedId, false);
            }

            // 减事务锁
            group.isChecking = false;

            int id = compoundButton.getId();
            group.setCheckedId(id);

        }

    }
}
