package co.dorlaro.xplosion.utils;

/**
 * Shared helpers.
 */
public class Constants {

    /**
     * Tells whether the text is a whole number that fits in an int, such as "12" or "-3". Empty
     * text, null, decimals and surrounding spaces give false.
     */
    public static boolean tryParseInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
