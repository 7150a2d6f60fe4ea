package com.video.adsbanner;

/**
 * Declares no members, so it holds no state and does nothing.
 */
public class AllAsynctask {
}
