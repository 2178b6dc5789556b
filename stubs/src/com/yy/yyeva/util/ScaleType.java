// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): how an animation is fitted into its view.
package com.yy.yyeva.util;

public enum ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
