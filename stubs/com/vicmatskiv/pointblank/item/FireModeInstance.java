// Stand-in for the gun mod's fire mode of a gun.
package com.vicmatskiv.pointblank.item;

public class FireModeInstance {
    private final FireMode type;

    public FireModeInstance(FireMode type) { this.type = type; }

    public FireMode getType() { return type; }
}
