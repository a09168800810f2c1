/*
 * Drives the profile screen's three-step address picker, using the activity's addressLevel field
 * as the current step. Tapping a province or city records its name, closes the picker, loads the
 * next level's entries and refreshes the list after advancing addressLevel from PROVINCE to CITY,
 * then to AREA. Tapping a district records it and builds the address text. Nothing in this
 * listener moves the level back.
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
class MyInfoAreaItemClickListener implements AdapterView.OnItemClickListener {

	MyInformationActivity activity;

	MyInfoAreaItemClickListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.addressLevel == AddressLevel.PROVINCE) {
			String code = ((AddressInfo) parent.getItemAtPosition(position)).getProvinceCode();
			activity.selectedProvince = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPicker.dismiss();
			activity.loadCities(code);
			// The level must change before refreshAddressList is called, because it is passed in
			// as the level to display.
			activity.addressLevel = AddressLevel.fromString(AddressLevel.CITY.toString());
			activity.refreshAddressList(activity.addressLevel, activity.addressList);

		} else if (activity.addressLevel == AddressLevel.CITY) {
			String code = ((AddressInfo) parent.getItemAtPosition(position)).getProvinceCode();
			activity.selectedCity = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPicker.dismiss();
			activity.loadDistricts(code);
			activity.addressLevel = AddressLevel.fromString(AddressLevel.AREA.toString());
			activity.refreshAddressList(activity.addressLevel, activity.addressList);

		} else if (activity.addressLevel == AddressLevel.AREA) {
			activity.selectedDistrict = ((AddressInfo) parent.getItemAtPosition(position)).getName();
			activity.addressPicker.dismiss();

			// 省、市、区同名的部分只显示一次
			if (activity.selectedProvince.equals(activity.selectedCity)
					&& !activity.selectedCity.equals(activity.selectedDistrict)) {
				activity.addressText.setText(activity.selectedCity + "-" + activity.selectedDistrict);

			} else if (!activity.selectedProvince.equals(activity.selectedCity)
					&& activity.selectedCity.equals(activity.selectedDistrict)) {
				activity.addressText.setText(activity.selectedProvince + "-" + activity.selectedCity);

			} else if (activity.selectedProvince.equals(activity.selectedCity)
					&& activity.selectedCity.equals(activity.selectedDistrict)) {
				activity.addressText.setText(activity.selectedDistrict);

			} else {
				activity.addressText.setText(activity.selectedProvince + "-" + activity.selectedCity + "-"
						+ activity.selectedDistrict);
			}
		}
	}
}
