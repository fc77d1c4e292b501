/*
 * Declares an empty class with no fields or methods.
 */
package org.talberex.ultimate_blockregeneration.timers;

public class CubeVisualizer {}
