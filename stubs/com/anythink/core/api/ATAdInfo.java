package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK's ATAdInfo, the ad handed to play callbacks; no member is read.
 */
public class ATAdInfo {
}
