/*
 * HTML fragments for building article pages: HTML_START and HTML_END wrap body content in a UTF-8
 * document with a mobile viewport, and videoCodes is a full-width video element with controls.
 */
package com.torvarex.newseditor.utils;

public class HtmlUtils {

    public static String HTML_START = "\n<!DOCTYPE html>\n" +
            "<html lang=\"zh-cn\">\n" +
            "<head>\n" +
            "<meta charset=\"utf-8\"/>\n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
            "</head>\n" +
            "<body>\n";
    public static String HTML_END = "</body>\n" +
            "</html>";
    public static String videoCodes = "<video width=\"100%\" id=\"videoId\" title=\"videotitle\" class=\"videoInfo\" type=\"5\" createtime=\"video_time\"\n" +
            " poster=\"video_image_path\" \n" +
            " src=\"video_src\"\n" +
            "  controls=\"\"></video>";

}
