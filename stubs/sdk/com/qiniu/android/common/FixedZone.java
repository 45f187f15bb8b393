// Stand-in for the Qiniu upload SDK's FixedZone: a named storage region.
package com.qiniu.android.common;

public class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone("z0");

    private final String name;

    public FixedZone(String name) { this.name = name; }

    @Override
    public String toString() { return "FixedZone(" + name + ")"; }
}
