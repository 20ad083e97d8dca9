package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's synthesis progress listener; the app passes none, so it has no callbacks here.
 */
public interface SynthesizerListener {
}
