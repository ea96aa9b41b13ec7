/*
 * Sends HTTP requests with HttpURLConnection and reads each reply body as text.
 * getJsonPostResponseFor posts a JSON object as the form field "json", optionally gzip- and
 * Base64-packed by compress, and parses a 200 reply into a JSONObject, unzipping it first when the
 * server says it is gzip. getStringResponseFor does a plain GET and returns the body string. Both
 * read bodies through convertStreamToString, and both report failures to
 * MainActivity.handleException instead of throwing, so callers must check for a null result.
 */
package com.garnera.network;

import com.garnera.base.Base64;
import com.garnera.carogame.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Static helpers for HTTP calls that return JSON or text; the JSON calls keep their results to
 * themselves, so calls on several threads at once each get their own reply.
 */
public class HttpJsonClient
{
   /**
    * Holds the body read by getStringResponseFor. It is shared by every call of that method and is
    * reset to null when each call starts. getJsonPostResponseFor declares a local of the same name
    * and never touches this field.
    */
   private static String result = null;

   public static JSONObject getJsonPostResponseFor(final boolean isCompressed, final String urlstr, final JSONObject jdata)
   {
      JSONObject json = null;
      try
      {
         // When compressed, the payload is gzip then Base64 text from compress. Either way it is
         // URL-encoded as UTF-8, so the form body is plain ASCII.
         String reqData = "json=" + URLEncoder.encode(isCompressed ? compress(jdata.toString()) : jdata.toString(), "UTF-8");
         URL url = new URL(urlstr);
         HttpURLConnection con = (HttpURLConnection) url.openConnection();
         // Allows 20 seconds to connect and 20 seconds for each read; a timeout throws, and the
         // catch below turns it into a null return.
         con.setReadTimeout(20000);
         con.setConnectTimeout(20000);
         // Lets the server gzip the reply; the Content-Encoding check below decides whether the
         // stream is unwrapped.
         con.setRequestProperty("Accept-Encoding", "gzip");
         con.setRequestMethod("POST");
         con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         // Length counts chars, which equals bytes as the encoded body is ASCII.
         con.setRequestProperty("Content-Length", Integer.toString(reqData.length()));
         con.setRequestProperty("Content-Language", "en-US");
         con.setDoInput(true);
         con.setUseCaches(false);
         con.setDoOutput(true);
         DataOutputStream wr = new DataOutputStream(con.getOutputStream());
         wr.writeBytes(reqData);
         wr.flush();
         wr.close();
         // getOutputStream has already connected, and connect() does nothing on an open
         // connection; getResponseCode then finishes the exchange.
         con.connect();
         // Only status 200 is parsed; any other code leaves json null, and the connection is still
         // disconnected below.
         if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
         {
            InputStream is = null;
            if (con.getHeaderField("Content-Encoding") != null && con.getHeaderField("Content-Encoding").equalsIgnoreCase("gzip"))
               is = new GZIPInputStream(con.getInputStream());
            else
               is = con.getInputStream();
            if (is != null)
            {
               String result = convertStreamToString(is);
               is.close();
               // An empty body gives an empty string and leaves json null; text that is not a JSON
               // object throws and ends in the catch.
               if (result != null && result.length() > 0)
                  json = new JSONObject(result);
            }
         }
         con.disconnect();
      }
      catch (Exception e)
      {
         // Every failure, from a bad URL to unparsable JSON, is reported here and becomes a null
         // return.
         MainActivity.handleException(e);
         json = null;
      }
      return json;
   }

   /**
    * Decodes with the platform default charset and appends "\n" after every line, so the body
    * "a\r\nb" comes back as "a\nb\n". The stream is closed in the finally block in all cases. On a
    * read error the failure is reported and the text read so far is returned.
    */
   public static String convertStreamToString(final InputStream is)
   {
      String line = null;
      BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
      StringBuilder sb = new StringBuilder();
      try
      {
         while ((line = reader.readLine()) != null)
         {
            sb.append(line + "\n");
         }
      }
      catch (IOException e)
      {
         MainActivity.handleException(e);
      }
      finally
      {
         try
         {
            is.close();
         }
         catch (IOException e)
         {
            MainActivity.handleException(e);
         }
      }
      return sb.toString();
   }

   public static String getStringResponseFor(final String urlstr)
   {
      // Clears the shared field so that a failed request returns null rather than the previous
      // call's text.
      if (result != null)
         result = null;
      try
      {
         URL url = new URL(urlstr);
         HttpURLConnection con = (HttpURLConnection) url.openConnection();
         con.setReadTimeout(20000);
         con.setConnectTimeout(20000);
         con.setRequestMethod("GET");
         con.setDoInput(true);
         con.setUseCaches(false);
         // No body: with output on, Android's connection would send the GET as a POST.
         con.setDoOutput(false);
         con.connect();
         // For status 400 and up, getInputStream throws; the catch then reports it and result
         // stays null.
         InputStream is = con.getInputStream();
         if (is != null)
         {
            result = convertStreamToString(is);
            is.close();
         }
         con.disconnect();
      }
      catch (Exception e)
      {
         MainActivity.handleException(e);
      }
      return result;
   }

   /**
    * Gzips the string's bytes in the platform default charset, then returns them as Base64 text;
    * null or empty input comes back unchanged.
    */
   public static String compress(String str) throws IOException
   {
      if (str == null || str.length() == 0)
         return str;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream(out);
      gzip.write(str.getBytes());
      // Closing the gzip stream writes its trailer, so the bytes must be read only after this
      // call.
      gzip.close();
      return new String(Base64.encode(out.toByteArray()));
   }
}
