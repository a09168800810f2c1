/*
 * Shows a popup panel that lists the addresses for one level of a province, city and area choice.
 * The panel is titled by that level, sends item taps to the caller's listener and has a cancel
 * button. The constructor inflates the layout, wires the views and fills the list through
 * loadAddresses. It then sizes the window to 80% of the screen in each direction. loadAddresses
 * can be called again later to swap in another list.
 */
package com.mimevel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.activity.AddressLevel;
import com.mimevel.entity.AddressInfo;

import java.util.ArrayList;

public class AddressPopupWindow extends PopupWindow {

    private Activity activity;
    private View contentView;
    private ListView listView;
    private Button cancelButton;
    private TextView titleView;
    private ArrayList<AddressInfo> addresses;
    private int width;
    private int height;
    private AddressLevel level;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * cancel button is wired.
     */
    private View.OnClickListener dismissListener = new PopupCancelClickListener(this);

    public AddressPopupWindow(
            final Activity activity,
            final AddressLevel level,
            AdapterView.OnItemClickListener listItemClickListener,
            ArrayList<AddressInfo> addresses) {
        super(activity);
        this.activity = activity;
        this.level = level;
        this.addresses = addresses;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_address_panel, null);
        titleView = (TextView) contentView.findViewById(R.id.qz_dong_id_popuwindow_address_panel_title);
        cancelButton = (Button) contentView.findViewById(R.id.qz_dong_id_popuwindow_address_panel_cancel);
        cancelButton.setOnClickListener(dismissListener);
        listView = (ListView)contentView.findViewById(R.id.qz_dong_id_popuwindow_address_panel_data);
        // Levels other than these three keep whatever title the layout defines.
        if(this.level==AddressLevel.PROVINCE){
            titleView.setText("省份");
        }else if(this.level==AddressLevel.CITY){
            titleView.setText("城市");
        }else if(this.level==AddressLevel.AREA){
            titleView.setText("地区");
        }
        this.loadAddresses(addresses);
        listView.setOnItemClickListener(listItemClickListener);
        setContentView(contentView);
        // Sizes come from the current display. For example, a 1080 by 1920 pixel screen gives an
        // 864 by 1536 popup, and the int casts drop any fractions.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        this.width = (int) (dm.widthPixels  * 0.8);
        this.height = (int) (dm.heightPixels * 0.8);
        setWidth(width);
        setHeight(height);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopuwindowAddressAnimation);
        // The transparent drawable gives the window a background without covering the inflated
        // layout's own look.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
    }
    /**
     * Each call builds a fresh adapter rather than updating the previous one, so the list shows
     * exactly the given addresses. The list passed here is not stored in the addresses field.
     */
    public void loadAddresses(ArrayList<AddressInfo> addresses) {
        AddressListAdapter addressAdapter = new AddressListAdapter(this, activity, addresses);
        listView.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
