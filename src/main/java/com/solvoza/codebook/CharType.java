/*
 * Package-private enum of four character-category constants, with no fields or methods.
 */
package com.solvoza.codebook;

enum CharType {
                CK_NUMBERS,
                CK_CAPITAL,
                CK_LOWERCASE,
                CK_SPECIAL_CHAR
        }
