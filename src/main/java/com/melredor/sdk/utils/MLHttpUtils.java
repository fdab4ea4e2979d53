/*
 * Builds and sends the SDK's HTTP requests: a GET helper, plus form-encoded HTTPS POST helpers
 * that return the response body as one string. post is the usual entry point. It takes device
 * headers from getHeaderParams, adds appId to the caller's parameters, signs parameters and
 * headers together with Sign, and passes both to sendPost. The POST helpers report failures as
 * strings starting with "sdkerror1:" instead of throwing, while httpGet returns null on failure.
 * All values read here come from the MLSDK singleton, and the class keeps no state of its own.
 */
package com.melredor.sdk.utils;

import android.util.Log;

import com.solnomex.account.MLFunc;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKTools;
import com.melredor.sdk.log.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public class MLHttpUtils
{

  /**
   * Merges every non-empty parameter and header into one TreeMap, so keys come out in ascending
   * String order. Each pair is written as key=value&, then the token is appended with no
   * separator, and the text goes to MLFunc.getSolnomexSign. For params {b=2, a=1}, header
   * {X-App-OS=Android} and token K, the text is "a=1&b=2&x-app-os=Android&K".
   */
  public static String Sign(Map<String, String> properties, Map<String, String> header, String token)
  {
    TreeMap<String, String> paramsMap = new TreeMap<>();
    //补充参数sign参数
    for (Map.Entry<String, String> pairs : properties.entrySet())
    {
      if (pairs.getValue() != null && pairs.getValue().length() > 0)
      {
        paramsMap.put(pairs.getKey(), pairs.getValue());
      }
    }

    //补充头文件sign参数
    for (Map.Entry<String, String> pairs : header.entrySet())
    {
      if (pairs.getValue() != null && pairs.getValue().length() > 0)
      {
        // Header keys are lowercased and values trimmed before signing, while parameter keys keep
        // their case. Headers go in second, so a header whose lowercased name equals a parameter
        // key replaces that parameter's value in the signed text.
        paramsMap.put(pairs.getKey().toLowerCase(Locale.ENGLISH), pairs.getValue().trim());
      }
    }

    //拼接字符串，规则
    StringBuilder paramsStr = new StringBuilder();
    for (Map.Entry<String, String> pairs : paramsMap.entrySet())
    {
      if (pairs.getValue() != null && pairs.getValue().length() > 0)
      {
        paramsStr.append(pairs.getKey());
        paramsStr.append("=");
        paramsStr.append(pairs.getValue());
        paramsStr.append("&");
      }

    }

    paramsStr.append(token);
    return MLFunc.getSolnomexSign(paramsStr.toString());
  }

  /**
   * Joins the map into key=value pairs separated by "&", in the map's own iteration order, with
   * values UTF-8 URL-encoded. A null value gives "key=", and a null map gives "".
   */
  private static String toQueryString(Map<String, String> paramsMap)
  {
    if (paramsMap == null)
    {
      return "";
    }
    try
    {
      StringBuffer paramsStr = new StringBuffer();
      Set<String> set = paramsMap.keySet();
      for (String key : set)
      {
        if (paramsStr.length() != 0)
        {
          paramsStr.append("&");
        }
        String val = paramsMap.get(key);
        if (val != null)
        {
          paramsStr.append(key);
          paramsStr.append("=");
          paramsStr.append(URLEncoder.encode(val, "utf-8"));
        }
        else
        {
          paramsStr.append(key);
          paramsStr.append("=");
        }
      }
      // URLEncoder writes spaces as "+", so they are rewritten to %20. A literal "+" in a value
      // was already encoded as %2B and is left alone, so {q="a b+c"} gives "q=a%20b%2Bc".
      return paramsStr.toString().replaceAll("\\+", "%20");
    }
    catch (UnsupportedEncodingException e)
    {
      return "";
    }
  }


  /**
   * Returns "" for a null or empty URL, and null when any step of the request fails. Otherwise it
   * returns the body with line breaks removed, since readLine strips them and lines are appended
   * without separators. Only a 20-second connect timeout is set, reading has none, and the system
   * proxy is bypassed.
   */
  public static String httpGet(String urlPath, Map<String, String> paramsMap)
  {
    HttpURLConnection conn = null;
    InputStreamReader in = null;
    String data = null;
    if (urlPath == null || urlPath.length() == 0)
    {
      return "";
    }
    try
    {
      String str = "";
      if (paramsMap != null)
      {
        str = toQueryString(paramsMap);
      }
      // If the URL already has a query, the new pairs follow an "&", or nothing when str is empty.
      // Otherwise "?" is added even when str is empty, so a path /p with no params becomes /p?.
      if (urlPath.indexOf("?") != -1)
      {
        urlPath = urlPath + (str.length() > 0 ? "&" : "") + str;
      }
      else
      {
        urlPath = urlPath + "?" + str;
      }

      URL url = new URL(urlPath);
      //1.得到httpurlopenconnection对象
      conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
      // 设置连接超时
      conn.setConnectTimeout(20000);
      // 设置请求头
      conn.setRequestProperty("User-Agent",
          System.getProperty("http.agent") + " mlsdkV2/2021 gacraV2/sdf");

      in = new InputStreamReader(conn.getInputStream());
      BufferedReader buffer = new BufferedReader(in);
      String inputLine = null;
      StringBuffer resultBuffer = new StringBuffer();
      while ((inputLine = buffer.readLine()) != null)
      {
        resultBuffer.append(inputLine);
      }
      data = resultBuffer.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (conn != null)
      {
        conn.disconnect();
      }
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return data;
  }

  /**
   * POSTs params as a form body with 20-second connect and read timeouts, and returns the body
   * joined without line breaks. headers must be non-null. A null map, or a URL whose connection is
   * not HTTPS and so fails the cast, ends in the generic catch with "sdkerror1:init fail".
   */
  public static String sendPost(String url, Map<String, String> params, Map<String, String> headers)
  {
    HttpsURLConnection con = null;
    InputStreamReader in = null;
    String data;
    String content = params != null ? toQueryString(params) : "";
    Locale locale = Locale.getDefault();
    // For example "zh-CN", or "zh-" when the locale has no country.
    String language = locale.getLanguage() + "-" + locale.getCountry();
    if (url == null)
    {
      return "";
    }
    try
    {
      URL realUrl = new URL(url);
      //1.得到httpurlopenconnection对象
      if (LogUtil.isDebug)
      {
        con = (HttpsURLConnection) realUrl.openConnection();
      }
      else
      {
        con = (HttpsURLConnection) realUrl.openConnection(Proxy.NO_PROXY);
      }

      // Caller headers are applied first, so the Content-Type, Accept-Language and User-Agent set
      // below replace any caller header of the same name.
      for (String key : headers.keySet())
      {
        con.setRequestProperty(key, headers.get(key));
      }
      con.setDoInput(true);
      con.setDoOutput(true);
      con.setUseCaches(false);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      con.setRequestProperty("Accept-Language", language);
      con.setRequestProperty("User-Agent",
          System.getProperty("http.agent") + " mlsdkV2/2021 gacraV2/sdf");//UA
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(content);
      wr.flush();
      wr.close();
      // getResponseCode sends the request. On an error status, getInputStream below throws an
      // IOException, which is reported as "sdkerror1:IO Exception".
      Log.d("MLSDK", "response code:" + con.getResponseCode());

      in = new InputStreamReader(con.getInputStream());
      BufferedReader buffer = new BufferedReader(in);
      String inputLine;
      StringBuffer resultBuffer = new StringBuffer();
      while ((inputLine = buffer.readLine()) != null)
      {
        resultBuffer.append(inputLine);
      }
      data = resultBuffer.toString();
    }
    catch (MalformedURLException e)
    {
      return "sdkerror1:url params error";
    }
    catch (UnknownHostException e1)
    {
      return "sdkerror1:DNS load fail";
    }
    catch (SocketTimeoutException e2)
    {

      Log.d("MLSDK", "超时。。。。" + e2.getMessage());
      return "sdkerror1:connect time out ";
    }
    catch (IOException e3)
    {
      Log.d("MLSDK", "IO异常。。。。" + e3.getMessage());
      return "sdkerror1:IO Exception";

    }
    catch (Exception er)
    {
      er.printStackTrace();
      LogUtil.d("MLSDK:" + er.getMessage());
      return "sdkerror1:init fail";
    }
    finally
    {
      // The finally block also runs after the early returns in the catch blocks, so the connection
      // is disconnected on every path.
      if (con != null)
      {
        con.disconnect();
      }
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          LogUtil.d("MLSDK init:" + e.getMessage());
        }
      }
    }
    return data;
  }

  /**
   * 参数报文 签名报文
   **/
  public static String sendPost(String url, Map<String, String> params, Map<String, String> headers, final int timeOut)
  {
    HttpsURLConnection con = null;
    InputStreamReader in = null;
    String data;
    String content = params != null ? toQueryString(params) : "";
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage() + "-" + locale.getCountry();
    if (url == null)
    {
      return "";
    }
    try
    {
      URL realUrl = new URL(url);
      //1.得到httpurlopenconnection对象
      if (LogUtil.isDebug)
      {
        con = (HttpsURLConnection) realUrl.openConnection();
      }
      else
      {
        con = (HttpsURLConnection) realUrl.openConnection(Proxy.NO_PROXY);
      }

      for (String key : headers.keySet())
      {
        con.setRequestProperty(key, headers.get(key));
      }

      con.setDoInput(true);
      con.setDoOutput(true);
      con.setUseCaches(false);
      con.setConnectTimeout(timeOut);
      con.setReadTimeout(timeOut);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      con.setRequestProperty("Accept-Language", language);
      con.setRequestProperty("User-Agent",
          System.getProperty("http.agent") + " mlsdkV2/2021 gacraV2/sdf");//UA
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(content);
      wr.flush();
      wr.close();
      Log.d("MLSDK", "response code:" + con.getResponseCode());

      in = new InputStreamReader(con.getInputStream());
      BufferedReader buffer = new BufferedReader(in);
      String inputLine;
      StringBuffer resultBuffer = new StringBuffer();
      while ((inputLine = buffer.readLine()) != null)
      {
        resultBuffer.append(inputLine);
      }
      data = resultBuffer.toString();
    }
    catch (MalformedURLException e)
    {
      return "sdkerror1:url params error";
    }
    catch (UnknownHostException e1)
    {
      return "sdkerror1:DNS load fail";
    }
    catch (SocketTimeoutException e2)
    {

      Log.d("MLSDK", "超时。。。。" + e2.getMessage());
      return "sdkerror1:connect time out ";
    }
    catch (IOException e3)
    {
      Log.d("MLSDK", "IO异常。。。。" + e3.getMessage());
      return "sdkerror1:IO Exception";

    }
    catch (Exception er)
    {
      er.printStackTrace();
      LogUtil.d("MLSDK:" + er.getMessage());
      return "sdkerror1:init fail";
    }
    finally
    {
      if (con != null)
      {
        con.disconnect();
      }
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          LogUtil.d("MLSDK init:" + e.getMessage());
        }
      }
    }
    return data;
  }

  /**
   * 带上 appId 和签名，POST 到 SDK 服务器的 path
   */
  public static String post(String path, Map<String, String> params)
  {
    // params must be non-null and mutable, and the caller sees the added appId and sign entries.
    // appId is put before Sign runs, so the signature covers it. sign is put only after Sign
    // returns, so the signature never covers itself. The same headers map is both signed and sent,
    // so the X-App-Time sent matches the signed one.
    Map<String, String> headers = getHeaderParams();
    params.put("appId", Integer.toString(MLSDK.getInstance().getAppID()));
    params.put("sign", Sign(params, headers, MLSDK.getInstance().getAppKey()));
    return sendPost(MLSDK.getInstance().getMainURL() + path, params, headers);
  }

  //头文件信息参数
  public static Map getHeaderParams()
  {
    // Each call builds a new map with a fresh time stamp and the device and app details read from
    // MLSDK.
    Map<String, String> headers = new HashMap<>();
    headers.put("X-App-AdvId", MLSDK.getInstance().getAdVertisingID(MLSDK.getInstance().getContext()));
    String str = Integer.toString(MLSDK.getInstance().getCurrChannel());
    // Uses the last two digits of the channel, for example 10233 gives "33". A channel under 10
    // is used whole.
    String subStr = str.substring(Math.max(0, str.length() - 2), str.length());
    // A channel ending in 33, or an overseas channel, sets X-App-Solnomex to "haiwai". A channel
    // ending in 2, such as 10202 or 2, sets X-App-SolnoMex instead, and any other channel sets
    // neither.
    if (Integer.valueOf(subStr) == 33 || MLSDK.getInstance().isOverseasChannel())
    {
      headers.put("X-App-Solnomex", "haiwai");
    }
    else if (Integer.valueOf(subStr) == 2)
    {
      headers.put("X-App-SolnoMex", "solnomex");
    }
    headers.put("X-App-AndroidId", MLSDKTools.getAndroidID(MLSDK.getInstance().getContext()));
    headers.put("X-App-MAC", MLSDKTools.getMac());
    headers.put("X-App-DeviceId", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
    headers.put("X-App-DeviceModel", android.os.Build.MODEL);
    headers.put("X-App-PackId", MLSDK.getInstance().getCurrChannelBid());
    headers.put("X-App-BId", MLSDK.getInstance().getPackageName());
    headers.put("X-App-OS", "Android");
    headers.put("X-App-OSVersion", android.os.Build.VERSION.RELEASE);
    headers.put("X-App-IMEI", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
    headers.put("X-App-NetType", MLSDKTools.GetNetworkType(MLSDK.getInstance().getContext()));
    // The time sent is the local clock in milliseconds plus the value from getCurTime.
    long time = System.currentTimeMillis() + MLSDK.getInstance().getCurTime();
    headers.put("X-App-Time", Long.toString(time));
    String extinfo = MLSDK.getInstance().getExtInfo();
    // Sign skips empty values, so leaving this header out when extinfo is empty gives the same
    // signature as sending it empty.
    if (extinfo != null && extinfo.length() > 0)
    {
      headers.put("X-App-ExtInfo", extinfo);
    }
    headers.put("X-App-Vists", Integer.toString(MLSDK.getInstance().getVists()));
    headers.put("X-App-IMEI", MLSDK.getInstance().getImei(MLSDK.getInstance().getContext()));
    return headers;
  }
}
