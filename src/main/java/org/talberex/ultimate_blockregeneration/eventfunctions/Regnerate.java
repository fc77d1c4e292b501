/*
 * Declares an empty class in the event-functions package, with no fields or methods.
 */
package org.talberex.ultimate_blockregeneration.eventfunctions;

public class Regnerate {

}
