// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here): a filter the pusher
// hands each preview texture through.
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate();
    void customFilterUpdateParam(float fRed, float fGreen, float fBlue, float fWidth, float fHeight, float fMirror, float fRotation);
    void customFilterSwitch(boolean bEnable);
    int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra);
    void customFilterDestroy();
}
