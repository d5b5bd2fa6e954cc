/*
 * Empty class with no fields or methods, extending only Object.
 */
package com.test;

public class BeaconReferenceApplication  {
}
