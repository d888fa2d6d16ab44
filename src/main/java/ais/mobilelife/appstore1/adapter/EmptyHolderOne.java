package ais.mobilelife.appstore1.adapter;

/**
 * Declares a package-private class with no fields or methods.
 */
class EmptyHolderOne {}
