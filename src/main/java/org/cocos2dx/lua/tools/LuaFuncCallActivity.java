/*
 * Declares an activity type that is a Cocos2dxActivity with nothing added or overridden.
 */
package org.cocos2dx.lua.tools;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LuaFuncCallActivity extends Cocos2dxActivity {
}
