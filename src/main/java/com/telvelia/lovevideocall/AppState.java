/*
 * Static fields that any screen reads or writes; nextScreen starts empty rather than null because
 * receivers call equals on it.
 */
package com.telvelia.lovevideocall;

/**
 * Values shared between screens. nextScreen names the screen that the pending navigation
 * broadcast opens.
 */
public class AppState {
    public static String nextScreen = "";
    public static String nativeValue;
    public static String deviceId;
}
