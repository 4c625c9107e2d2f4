package it.base64;

/**
 * Padding character and alphabet used for base64 encoding.
 */
class Base64Constants {
    /**
     * Fills the last group to four characters when fewer than three bytes remain.
     */
    static char PAD = '=';
    /**
     * Maps each 6-bit value to its base64 character by index.
     */
    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
}
