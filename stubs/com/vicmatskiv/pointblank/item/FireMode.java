// Stand-in for the gun mod's fire mode types.
package com.vicmatskiv.pointblank.item;

public enum FireMode {
    SINGLE, BURST, AUTOMATIC
}
