/*
 * Supplies the share dialog's grid with one cell per share target, each an icon above a label,
 * built in code rather than inflated. Cells are recycled: getView creates a cell only when none is
 * passed in. It then finds the icon and label by the fixed ids 256 and 512 and fills them from the
 * target at that position.
 */
package com.mimevel.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ShareGridAdapter extends BaseAdapter {
    final ShareGridDialog dialog;

    public ShareGridAdapter(ShareGridDialog dialog) {
        this.dialog = dialog;
    }

    private View createItemView() {
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Spacing is given in dp and scaled by the dialog's density. For example, density 2.0
        // gives 20 px padding here and a 10 px top margin for the label.
        int padding = (int) (10 * dialog.density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(dialog.getContext());
        layout.addView(imageView);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setId(256);
        TextView textView = new TextView(dialog.getContext());
        layout.addView(textView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (5 * dialog.density);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor("#212121"));
        textView.setTextSize(14);
        textView.setId(512);
        return layout;
    }

    @Override
    public int getCount() {
        return dialog.shareTargets.size();
    }

    /**
     * getView reads targets straight from the dialog's list, so this adapter hands out no item
     * objects or ids.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createItemView();
        }
        ImageView imageView = (ImageView) view.findViewById(256);
        TextView textView = (TextView) view.findViewById(512);
        ShareTarget item = dialog.shareTargets.get(i);
        imageView.setImageResource(item.iconRes);
        textView.setText(item.name);
        return view;
    }
}
