/*
 * Describes one share option: its grid label and icon resource, plus the class and package names
 * kept with them, linked to the dialog that owns it.
 */
package com.mimevel.view;

class ShareTarget {
    final ShareGridDialog owner;
    String name;
    int iconRes;
    String className;
    String packageName;

    public ShareTarget(ShareGridDialog owner, String name, int iconRes, String className, String packageName) {
        this.owner = owner;
        this.name = name;
        this.iconRes = iconRes;
        this.className = className;
        this.packageName = packageName;
    }
}
