// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): which camera the frames come from.
package com.faceunity.core.enumeration;

public enum CameraFacingEnum { CAMERA_FRONT, CAMERA_BACK }
