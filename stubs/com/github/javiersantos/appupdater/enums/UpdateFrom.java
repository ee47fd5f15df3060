// Stand-in for the com.github.javiersantos.appupdater library: where updates would be looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
