/*
 * Screen edge the floating point is flung to; GestureHandler picks it from the fling direction.
 */
package ais.mobilelife.appstore1;

enum BorderSide {
    LEFT,
    RIGHT
}
