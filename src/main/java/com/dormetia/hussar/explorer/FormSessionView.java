/*
 * Declares an empty public class in the explorer package, with no members.
 */
package com.dormetia.hussar.explorer;

public class FormSessionView {

}
