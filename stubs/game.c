/* Stand-in for the native game library libgame, which popStarA loads; the game itself is native code not built here. */
