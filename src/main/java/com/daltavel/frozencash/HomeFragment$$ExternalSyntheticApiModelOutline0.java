/*
 * Declares an empty final class with no fields or methods.
 */
package com.daltavel.frozencash;

public final class HomeFragment$$ExternalSyntheticApiModelOutline0 {
}
