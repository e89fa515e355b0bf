/*
 * Declares an empty class with no members.
 */
package com.js.najeekcustomer.utils;

public class PremissionChecker {
}
