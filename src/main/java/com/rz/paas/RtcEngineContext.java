package com.rz.paas;

import android.content.Context;

/**
 * Configuration handed to {@link RtcEngine#create}.
 */
public class RtcEngineContext {
    /** The application's context; create returns null without it. */
    public Context context;
}
