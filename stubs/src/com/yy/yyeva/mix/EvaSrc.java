// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): a part of an animation that the caller fills in.
package com.yy.yyeva.mix;

public class EvaSrc {
    public enum FitType { FIT_XY, CENTER_FULL }

    public enum SrcType { UNKNOWN, IMG, TXT }
}
