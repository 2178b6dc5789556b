// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): the settings of one animation file.
package com.yy.yyeva;

public class EvaAnimConfig {
    public int width;
    public int height;
    public int fps = 20;
    public int totalFrames;
}
