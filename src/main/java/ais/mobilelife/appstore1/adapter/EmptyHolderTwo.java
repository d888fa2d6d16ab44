package ais.mobilelife.appstore1.adapter;

/**
 * Declares another package-private class with no members at all.
 */
class EmptyHolderTwo {}
