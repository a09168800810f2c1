/*
 * Holds one label TextView reference in a package-visible field.
 */
package com.mimevel.view;

import android.widget.TextView;

final class ViewHolder {
    TextView label;
}
