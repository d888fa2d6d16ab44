package ais.mobilelife.appstore1.models;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class MyLifeCustomAttributes {

}
