/*
 * A plain holder for one grid menu entry: its icon, label and position.
 */
package com.cyretia.pdfdoc;

import com.joanzapata.iconify.IconDrawable;

public class GridMenuItem {
    public IconDrawable icon;
    public String name;
    public int pos;
}
