/*
 * Video session states; TraceModule logs each one as its constant name.
 */
package com.drarotia.game.trace;

public enum VideoSessionState {
    click, show, playing, complete, skip, loaderror, close
}
