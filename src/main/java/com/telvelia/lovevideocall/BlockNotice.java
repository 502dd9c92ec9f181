/*
 * Static holder filled by the config fetch. status starts empty, so any comparison made before a
 * fetch sees no block.
 */
package com.telvelia.lovevideocall;

/**
 * The config's status and message. Status "0" makes the home screen show the block dialog.
 */
public class BlockNotice {
    public static String status = "";
    public static String message;
}
