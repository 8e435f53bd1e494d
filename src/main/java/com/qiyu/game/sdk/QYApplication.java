package com.qiyu.game.sdk;

import android.app.Application;

/**
 * The channel SDK's application class; a channel plug-in's application extends it.
 */
public class QYApplication extends Application {
}
