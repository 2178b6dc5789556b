// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): what the tracker looks for.
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum { FACE_PROCESSOR, HUMAN_PROCESSOR, HAND_GESTURE_PROCESSOR }
