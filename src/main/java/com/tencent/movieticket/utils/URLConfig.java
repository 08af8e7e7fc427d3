package com.tencent.movieticket.utils;

import android.os.Environment;

import java.io.File;

public class URLConfig
{

  /**
   * True if QQMovieConfig.ini exists at the external storage root; any exception counts as absent.
   */
  public static boolean isConfigFilePresent()
  {
    boolean bPresent = false;
    
    try
    {
      String path = Environment.getExternalStorageDirectory()
          .getAbsolutePath() + File.separator + "QQMovieConfig.ini";
          File file = new File(path);
        bPresent = file.exists();
    }
    catch (Exception ex)
    {

    }
    
    return bPresent;
  }

  /**
   * Host of the static data (film, cinema and schedule JSON, posters).
   */
  public static String getStaticHost()
  {
    return "static.ticketapp.example";
  }

  /**
   * Host of the CGI requests (/cgi-bin/...).
   */
  public static String getCgiHost()
  {
    return "cgi.ticketapp.example";
  }
}
