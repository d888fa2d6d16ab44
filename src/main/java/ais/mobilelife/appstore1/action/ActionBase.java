/*
 * Common contract of the quick actions: each one performs a single operation, reports its current
 * state as an int, and says whether the panel collapses afterward.
 */
package ais.mobilelife.appstore1.action;

public interface ActionBase {

    // Performs the action.
    void doAction();

    // Returns the current status of the action.
    // The range of values depends on how many states the action has,
    // e.g. AirplaneModeAction returns 0 or 1, while BrightnessAction returns
    // 0 for automatic mode and 1 to 3 for the manual brightness levels.
    int getActionStatus();

    // This method tells if the designated action needs to collapse the panel after execution.
    boolean isNeedCollapsePanel();
}
