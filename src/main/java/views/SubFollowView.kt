package views

/** A screen that follows and unfollows columns; the answers reach the listener it passes. */
interface SubFollowView
