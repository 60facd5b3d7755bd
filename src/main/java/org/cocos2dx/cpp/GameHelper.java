package org.cocos2dx.cpp;

/**
 * The type of AppActivity.mHelper; nothing in the game uses it beyond that field.
 */
public class GameHelper {
}
