// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): the kind of texture frames arrive in.
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum { FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }
