/*
 * Contract the hosting activity must implement so that each resumed fragment can report itself as
 * the selected one.
 */
package com.mimevel.fragment;

public interface BackHandledInterface {

    public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
