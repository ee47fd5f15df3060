// Stand-in for the com.github.javiersantos.appupdater library: where an update notice would show.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG, SNACKBAR, NOTIFICATION
}
