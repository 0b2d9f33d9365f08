package com.teldefen.diandao.Activity;

/**
 * The face screen opened after the sign-rule lookup: the liveness check-in screen.
 */
public class FaceActivity extends FaceLivenessExpActivity {
}
