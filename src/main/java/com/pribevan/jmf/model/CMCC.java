/*
 * Declares an empty class with no fields or methods beyond those of Object.
 */
package com.pribevan.jmf.model;

public class CMCC {

}
