/*
 * Drives the registration screen's three-step address popup, using the activity's addressType
 * field as the current step. Choosing a province or city stores its name, closes the popup, loads
 * the next level and shows it after advancing addressType to CITY, then to AREA. Choosing a
 * district stores it and writes the combined address onto the address button.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.entity.AddressInfo;

/**
 * 加载地市列表监听器
 * 
 * @see AdapterView.OnItemClickListener
 */
class RegisterViewAddressItemClickListener implements AdapterView.OnItemClickListener {

	RegisterViewActivity activity;

	RegisterViewAddressItemClickListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.addressType == AddressLevel.PROVINCE) {
			String code = ((AddressInfo) parent.getItemAtPosition(position)).getProvinceCode();
			activity.provinceName = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPopup.dismiss();
			activity.loadCities(code);
			activity.addressType = AddressLevel.fromString(AddressLevel.CITY.toString());
			// addressType is updated before refreshAddressList so the list is redrawn for the
			// level just loaded.
			activity.refreshAddressList(activity.addressType, activity.addressList);

		} else if (activity.addressType == AddressLevel.CITY) {
			String code = ((AddressInfo) parent.getItemAtPosition(position)).getProvinceCode();
			activity.cityName = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPopup.dismiss();
			activity.loadDistricts(code);
			activity.addressType = AddressLevel.fromString(AddressLevel.AREA.toString());
			activity.refreshAddressList(activity.addressType, activity.addressList);

		} else if (activity.addressType == AddressLevel.AREA) {
			activity.districtName = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPopup.dismiss();

			// 省、市、区同名的部分只显示一次
			if (activity.provinceName.equals(activity.cityName) && !activity.cityName.equals(activity.districtName)) {
				activity.addressButton.setText(activity.cityName + "-" + activity.districtName);

			} else if (!activity.provinceName.equals(activity.cityName) && activity.cityName.equals(activity.districtName)) {
				activity.addressButton.setText(activity.provinceName + "-" + activity.cityName);

			} else if (activity.provinceName.equals(activity.cityName) && activity.cityName.equals(activity.districtName)) {
				activity.addressButton.setText(activity.districtName);
			} else {
				activity.addressButton.setText(activity.provinceName + "-" + activity.cityName + "-" + activity.districtName);
			}
		}

	}
}
