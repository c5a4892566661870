/*
 * Stand-in for part of the macOS host's Java extensions (com.apple.eawt), which no package served
 * here provides. Only the member Standalone uses is declared.
 */
package com.apple.eawt;

/**
 * How the application menu's Quit ends the program.
 */
public enum QuitStrategy
{
    /**
     * Quit closes every window, so each window's windowClosing handler runs.
     */
    CLOSE_ALL_WINDOWS
}
