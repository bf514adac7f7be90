/*
 * Declares a type with no members; Gson ignores every JSON key when filling it.
 */
package com.braretro.merchant.models;

public class TransactionWrapper {
}
