/*
 * Splits long-comment text into lines, finds an image link inside a line, and tests for image
 * extensions.
 */
package com.tencent.movieticket.film.unit;

import java.util.Arrays;
import java.util.List;

public class LongCommentUtils {

    /**
     * String.split drops trailing empty strings, so "a\n\nb\n" gives [a, "", b]. A null input
     * throws inside the try, and the method returns null. The returned list has a fixed size.
     */
    public static List<String> splitLines(String originStr){
        List<String> contentSplit = null;
        try {
            String data = originStr;
            String[] temp = data.split("\n");
            if (temp != null && temp.length > 0) {
                contentSplit = Arrays.asList(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentSplit;
    }

    /**
     * Returns the text from the first "http" up to, but not including, the next `" ]`. For
     * example, http at index 4 and the marker at index 20 give substring(4, 20). Returns null when
     * either one is absent.
     */
    public static String extractUrl(String line){
        int urlIndex = line.indexOf("http");
        int endIndex = urlIndex < 0 ? -1 : line.indexOf("\" ]", urlIndex);
        if (endIndex < 0) {
            return null;
        }
        return line.substring(urlIndex, endIndex);
    }

    /**
     * A case-sensitive substring test over the whole string, so ".JPG" fails and any text line
     * that contains ".png" counts as an image line.
     */
    public static boolean isImageUrl(String url){
        return url.contains(".jpeg") || url.contains(".jpg") || url.contains(".gif") || url.contains(".bmp") || url.contains(".png");
    }
}
