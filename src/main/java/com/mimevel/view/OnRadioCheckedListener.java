/*
 * Callback that receives a MyRadioGroup and the id of its checked button.
 */
package com.mimevel.view;

/**
 * 单选按钮选项改变监听器
 *
 */
public interface OnRadioCheckedListener {

    void onCheckedChanged(MyRadioGroup group, int checkedId);

}
